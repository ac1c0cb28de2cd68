/*
 * Posted when a home load after a city change fails; sets the status view to status 1, from which
 * a click retries.
 */
package com.galrania.zhongxin.home;

class CityChangeErrorRunnable implements Runnable {
    final HomeFragment fragment;

    CityChangeErrorRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.statusView.setStatus(1);
    }
}
