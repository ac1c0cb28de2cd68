/*
 * Wraps MainActivity.loadNewestMsgCount as a Runnable, so it can be handed to anything that runs
 * one.
 */
package com.galrania.zhongxin;

class RefreshRunnable implements Runnable {

    private final MainActivity activity;
    
    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadNewestMsgCount();
    }
}
