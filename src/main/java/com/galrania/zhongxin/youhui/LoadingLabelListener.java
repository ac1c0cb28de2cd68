package com.galrania.zhongxin.youhui;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

/**
 * 设置顶部容器最后加载时间
 *
 */
class LoadingLabelListener implements LoadViewVisibleListener {

    final YouhuiActivity activity;

    LoadingLabelListener(YouhuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LoadingLayout loadingLayout, boolean visible) {
        // Only the header layout, when it shows, updates the label; footer state changes are
        // ignored.
        if (loadingLayout == activity.refreshGrid.getHeaderLoadingLayout() && visible)
            activity.refreshGrid.setLastUpdatedLabel(TimeUtil.formatRelativeTime(activity.lastUpdateTime));
    }
}
