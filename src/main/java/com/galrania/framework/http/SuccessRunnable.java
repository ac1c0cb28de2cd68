/*
 * Runs on the UI thread with the parsed result; a null result reports onFinished(false) and then
 * onFailure, without consulting handleNoNetwork.
 */
package com.galrania.framework.http;

class SuccessRunnable implements Runnable {

    final RequestThread thread;

    private final Object result;

    SuccessRunnable(RequestThread thread, Object result) {
        this.thread = thread;
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        thread.callback.onFinished(result != null);
        if (result == null) {
            thread.callback.onFailure();
        } else {
            thread.callback.onSuccess2(result);
        }
    }

}
