/*
 * Posted when a retry started from the status view succeeds; hides the status view over the loaded
 * content.
 */
package com.galrania.zhongxin.home;

class ReloadSuccessRunnable implements Runnable {
    final HomeFragment fragment;
    //重新加首页
    ReloadSuccessRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.statusView.hideView(true);
    }
}
