/*
 * Posted when HomeHandler's network load after an empty cache succeeds; hides the status view.
 */
package com.galrania.zhongxin.home;

class ShowContentRunnable implements Runnable {
    final HomeHandler handler;

    ShowContentRunnable(HomeHandler homeHandler) {
        this.handler = homeHandler;
    }

    @Override
    public void run() {
        handler.fragment.statusView.hideView(true);
    }
}
