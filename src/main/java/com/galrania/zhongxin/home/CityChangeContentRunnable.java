/*
 * Posted when a home load after a city change succeeds; hides the full-screen status view.
 */
package com.galrania.zhongxin.home;

class CityChangeContentRunnable implements Runnable {
    final HomeFragment fragment;

    CityChangeContentRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.statusView.hideView(true);
    }
}
