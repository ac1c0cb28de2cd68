/*
 * Posted when a retry from the status view fails; returns it to status 1 so another click retries.
 */
package com.galrania.zhongxin.home;

class ReloadFailRunnable implements Runnable {
    final HomeFragment fragment;

    ReloadFailRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.statusView.setStatus(1);
    }
}
