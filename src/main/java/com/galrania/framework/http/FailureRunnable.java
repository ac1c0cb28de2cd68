/*
 * Runs on the UI thread when a RequestThread finds no network: it reports no data, then calls
 * onFailure only if handleNoNetwork returns false.
 */
package com.galrania.framework.http;

class FailureRunnable implements Runnable {

    final RequestThread thread;

    FailureRunnable(RequestThread thread) {
        this.thread = thread;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        thread.callback.onFinished(false);
        if (!thread.callback.handleNoNetwork(thread.context)) {
            thread.callback.onFailure();
        }
    }

}
