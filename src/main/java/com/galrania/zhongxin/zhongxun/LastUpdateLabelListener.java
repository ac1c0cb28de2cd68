/*
 * Refreshes the pull-down header's last-updated label each time that header becomes visible. It
 * uses NewestJutuanActivity.lastUpdateTime, which NewestJutuanCallback sets whenever page 0 loads
 * successfully.
 */
package com.galrania.zhongxin.zhongxun;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class LastUpdateLabelListener implements LoadViewVisibleListener {
    final NewestJutuanActivity activity;

    LastUpdateLabelListener(NewestJutuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LoadingLayout loadViewLayout, boolean visible) {
        // Only the header layout is matched, by identity; other loading layouts are ignored.
        if (loadViewLayout == activity.pullListView.getHeaderLoadingLayout()) {
            if (visible) {
                activity.pullListView.setLastUpdatedLabel(TimeUtil.formatRelativeTime(activity.lastUpdateTime));
            }
        }
    }

}
