/*
 * Posted when HomeHandler's network load after an empty cache fails; sets status 1, from which a
 * click retries.
 */
package com.galrania.zhongxin.home;

class ShowErrorRunnable implements Runnable {
    final HomeHandler handler;

    ShowErrorRunnable(HomeHandler homeHandler) {
        this.handler = homeHandler;
    }

    @Override
    public void run() {
        handler.fragment.statusView.setStatus(1);
    }
}
