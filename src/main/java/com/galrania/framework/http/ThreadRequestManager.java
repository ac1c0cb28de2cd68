/*
 * Starts each POST on a new RequestThread and keeps the running threads in a set guarded by that
 * set's own lock. The threads take the same lock to remove themselves when done. postSimple and
 * post fall through to postWithFiles. With a null context nothing is sent.
 */
package com.galrania.framework.http;

import android.content.Context;

import com.galrania.zhongxin.entities.FileEntity;
import com.galrania.zhongxin.helper.ApiRequests;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ThreadRequestManager implements HttpSender {
    Set<RequestThread> threads;
    private Context context;

    public ThreadRequestManager(Context context) {
        this.context = context;
        threads = new HashSet<RequestThread>();
    }

    public void postSimple(String url, Map<String, String> params, ResponseHandler callback) {
        post(url, null, params, callback);
    }

    public void post(String url, Map<String, String> headers, Map<String, String> params,
            ResponseHandler callback) {
        postWithFiles(url, headers, params, null, callback);
    }

    public void postWithFiles(String url, Map<String, String> headers, Map<String, String> params,
            Map<String, FileEntity> files, ResponseHandler callback) {
        if (context != null) {
            synchronized (threads) {
                // Same slot order as HttpRequestManager: the caller's params end up in the request
                // body and its headers (commonParams() when null) become request headers.
                RequestThread thread = new RequestThread(this, this.context, url,
                        RequestThread.TYPE_POST, params,
                        headers != null ? headers : ApiRequests.commonParams(), callback);
                // Files are set before start, so the thread sees them when it builds the body.
                thread.setFiles(files);
                threads.add(thread);
                thread.start();
            }
        }
    }

    /**
     * Cancel all requests.
     */
    public void cancelAll() {
        if (threads != null) {
            synchronized (threads) {
                for (RequestThread thread : threads) {
                    try {
                        thread.cancel();
                        // cancel aborts the HTTP request, interrupt covers interruptible waits,
                        // and join waits at most 50 ms per thread. A thread that finishes
                        // meanwhile blocks on the set's lock, which this method holds, until the
                        // set has been cleared.
                        thread.interrupt();
                        thread.join(50);
                    } catch (InterruptedException e) {
                    }
                }
                threads.clear();
            }
        }
    }
}
