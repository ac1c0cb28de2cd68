package com.galrania.zhongxin.attention;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class RefreshLabelListener implements LoadViewVisibleListener {

    final AddMerchantActivity activity;

    RefreshLabelListener(AddMerchantActivity addmerchantactivity) {
        super();
        activity = addmerchantactivity;
    }

    @Override
    public void onStateChanged(LoadingLayout loadinglayout, boolean flag) {
        // Only the header (pull-down) layout gets the label, and only when flag is true; it shows
        // the time since lastUpdateTime.
        if (loadinglayout == activity.pullRefreshList
                .getHeaderLoadingLayout() && flag)
            activity.pullRefreshList
                    .setLastUpdatedLabel(TimeUtil
                            .formatRelativeTime(activity.lastUpdateTime));
    }
}
