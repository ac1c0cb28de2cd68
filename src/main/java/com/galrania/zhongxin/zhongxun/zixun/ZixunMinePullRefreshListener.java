package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class ZixunMinePullRefreshListener implements LoadViewVisibleListener {
    final ZixunMineActivity activity;

    ZixunMinePullRefreshListener(final ZixunMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(final LoadingLayout listLayout, final boolean visible) {
        // Only when the header becomes visible does its label show the time since lastRefreshTime,
        // which ZixunRecordCallback stamps on refresh success.
        if (listLayout == activity.refreshList.getHeaderLoadingLayout() && visible) {
            activity.refreshList
                    .setLastUpdatedLabel(TimeUtil.formatRelativeTime(activity
                            .lastRefreshTime));
        }
    }
}
