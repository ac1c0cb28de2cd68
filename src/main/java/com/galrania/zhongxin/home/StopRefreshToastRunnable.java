/*
 * Posted after a failed manual pull-down load: ends the pull-down state and shows the
 * load_fail_later_retry toast.
 */
package com.galrania.zhongxin.home;

import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;

class StopRefreshToastRunnable implements Runnable {
    final HomeFragment fragment;

    StopRefreshToastRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshListView.onPullDownRefreshComplete();
        ToastUtil.showToast(fragment.context, R.string.load_fail_later_retry);
    }
}
