package com.galrania.zhongxin.attention;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class RefreshLabelListener implements LoadViewVisibleListener {

    final AddMerchantActivity activity;

    RefreshLabelListener(AddMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LoadingLayout layout, boolean visible) {
        // Only the header (pull-down) layout gets the label, and only when visible; it shows
        // the time since lastUpdateTime.
        if (layout == activity.pullRefreshList
                .getHeaderLoadingLayout() && visible)
            activity.pullRefreshList
                    .setLastUpdatedLabel(TimeUtil
                            .formatRelativeTime(activity.lastUpdateTime));
    }
}
