/*
 * Runs one GET or POST on its own thread for ThreadRequestManager and reports back on the UI
 * thread. run calls doRequest, which checks connectivity, fetches the body through HttpUtils and
 * lets the callback parse it. It then posts a FailureRunnable or SuccessRunnable to the Activity
 * used as the context and removes itself from the manager's set under that set's lock. cancel may
 * be called from another thread: it sets the volatile flag and aborts the request in flight, and a
 * cancelled request reports nothing. setFiles must be called before start.
 */
package com.galrania.framework.http;

import android.app.Activity;
import android.content.Context;

import com.galrania.framework.util.NetworkUtils;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.entities.FileEntity;

import java.io.InputStream;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class RequestThread extends Thread {
    final ThreadRequestManager manager;
    private final String TAG = "HttpTask";
    Context context = null;
    private String url = null;
    private int type = 0;
    ResponseHandler callback = null;
    private Map<String, String> headers = null;
    private Map<String, String> params = null;
    private Map<String, FileEntity> files = null;
    
    /**
     * Volatile because cancel runs on another thread while doRequest reads the flag.
     */
    volatile boolean cancelled = false;
    /**
     * Kept as a field so cancel can close the response stream while the worker is still using it.
     */
    private InputStream stream = null;
    private HttpGet getRequest = null;
    private HttpPost postRequest = null;

    public final static int TYPE_GET = 0;
    public final static int TYPE_POST = 1;

    public RequestThread(ThreadRequestManager manager, Context context, String url, int type,
            Map params, ResponseHandler callback) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.type = type;
        this.callback = callback;
        this.params = params;
    }

    public RequestThread(ThreadRequestManager manager, Context context, String url, int type,
            Map params, Map headers, ResponseHandler callback) {
        this(manager, context, url, type, params, callback);
        this.headers = headers;
    }
    
    private void notifyEmpty() {
        if (callback != null) {
            // Callbacks run only through an Activity's UI thread; with any other context the
            // callback is never called.
            if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(new FailureRunnable(this));
            } else {
                LogUtil.warn(TAG, "context is must be Activity.");
            }
        }
        
        synchronized (manager.threads) {
            manager.threads.remove(this);
        }
    }

    protected void doRequest() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            notifyEmpty();
            return;
        }
        
        if (type == TYPE_GET) {
            getRequest = new HttpGet(url);
            // Keeping the request in a field lets cancel abort it; doGet then catches the
            // resulting IOException and returns null.
            stream = HttpUtils.doGet(context, getRequest, headers);
        } else if (type == TYPE_POST) {
            postRequest = new HttpPost(url);
            stream = HttpUtils.doPost(context, postRequest, headers, params, files);
        }

        // A cancelled request returns without notifying and without leaving the manager's set;
        // cancelAll clears that set.
        if (cancelled) {
            StreamUtil.closeQuietly(stream);
            stream = null;
            return;
        } else if (stream != null && callback != null) {
            Object ret = callback.parseStream(stream);
            if (!(ret instanceof InputStream)) {
                StreamUtil.closeQuietly(stream);
            }

            if (cancelled) {
                StreamUtil.closeQuietly(stream);
                stream = null;
                return;
            } else {
                notifyResult(ret);
                return;
            }
        }
        // Reached when the stream is null or there is no callback; with a callback, the null
        // result is reported as onFailure through SuccessRunnable.
        notifyResult(null);

    }

    @SuppressWarnings("unchecked")
    protected void notifyResult(final Object ret) {
        if (callback != null) {
            if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(new SuccessRunnable(this, ret));
            } else {
                LogUtil.warn(TAG, "context is must be Activity.");
            }
        }

        synchronized (manager.threads) {
            manager.threads.remove(this);
        }
    }
    
    public void setFiles(Map<String, FileEntity> files) {
        this.files = files;
    }
    
    public void cancel() {
        cancelled = true;
        if (getRequest != null && !getRequest.isAborted()) {
            getRequest.abort();
            getRequest = null;
        }
        
        if (postRequest != null && !postRequest.isAborted()) {
            postRequest.abort();
            postRequest = null;
        }
        
        if (stream != null) {
            StreamUtil.closeQuietly(stream);
        }
    }

    @Override
    public void run() {
        doRequest();
    }
}
