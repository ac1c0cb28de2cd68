package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class ChooseMerchantRefreshListener implements LoadViewVisibleListener {
    final ChooseMerchantActivity activity;

    ChooseMerchantRefreshListener(final ChooseMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(final LoadingLayout listLayout, final boolean visible) {
        // Only when the header becomes visible does its label show the time since lastRefreshTime.
        // MerchantLoadCallback stamps that value on each non-load-more success.
        if (listLayout == activity.mRefreshList.getHeaderLoadingLayout() && visible) {
            activity.mRefreshList.setLastUpdatedLabel(TimeUtil.formatRelativeTime(activity.lastRefreshTime));
        }
    }
}
