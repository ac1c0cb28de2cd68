/*
 * Posted after a successful manual pull-down load to end the list's pull-down refresh state.
 */
package com.galrania.zhongxin.home;

class StopRefreshRunnable implements Runnable {
    final HomeFragment fragment;

    StopRefreshRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshListView.onPullDownRefreshComplete();
    }
}
