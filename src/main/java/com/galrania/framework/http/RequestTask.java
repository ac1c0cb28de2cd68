/*
 * Runs one GET or POST off the UI thread as an AsyncTask for HttpRequestManager. doInBackground
 * checks connectivity, fetches the body through HttpUtils and lets the callback parse it.
 * onPostExecute then runs on the UI thread, removes the task from the manager's set and reports
 * onFinished, followed by onSuccess2 or onFailure. setFiles must be called before execute, since
 * performRequest reads files on the worker thread.
 */
package com.galrania.framework.http;

import android.content.Context;
import android.os.AsyncTask;

import com.galrania.framework.util.NetworkUtils;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.entities.FileEntity;

import java.io.InputStream;
import java.util.Map;

class RequestTask extends AsyncTask<String, Integer, Object> {
    final HttpRequestManager manager;
    private Context context = null;
    private String url = "";
    private int type = -1;
    private ResponseHandler callback = null;
    private Map<String, String> params = null;
    private Map<String, String> headers = null;
    /**
     * Set to false only when the network check fails, so onPostExecute can tell a missing network
     * from other failures.
     */
    private boolean networkAvailable = true;
    private Map<String, FileEntity> files = null;

    public final static int TYPE_GET = 0;
    public final static int TYPE_POST = 1;

    public RequestTask(HttpRequestManager manager, Context context, String url, int type,
            Map params, ResponseHandler callback) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.type = type;
        this.callback = callback;
        this.params = params;
    }

    public RequestTask(HttpRequestManager manager, Context context, String url, int type,
            Map params, Map headers, ResponseHandler callback) {
        this(manager, context, url, type, params, callback);
        this.headers = headers;
    }
    
    protected Object performRequest(String... url) {
        Object ret = null;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkAvailable = false;
            return ret;
        }

        InputStream stream = null;
        // A type other than TYPE_GET or TYPE_POST leaves both the stream and the result null,
        // which is reported as failure.
        if (type == TYPE_GET) {
            stream = HttpUtils.getStream(context, this.url, headers);
        } else if (type == TYPE_POST) {
            stream = HttpUtils.postStream(context, this.url, headers, params, files);
        }

        if (this.isCancelled()) {
            StreamUtil.closeQuietly(stream);
            return ret;
        } else if (stream != null && callback != null) {
            ret = callback.parseStream(stream);
            // A handler that returns the stream itself keeps it open for its consumer; any other
            // result lets the stream be closed here.
            if (!(ret instanceof InputStream)) {
                StreamUtil.closeQuietly(stream);
            }

            // A cancel during parsing discards the parsed result.
            if (this.isCancelled()) {
                StreamUtil.closeQuietly(stream);
                return null;
            }
        }

        return ret;

    }

    public void setFiles(Map<String, FileEntity> files) {
        this.files = files;
    }

    @Override
    protected Object doInBackground(String... url) {
        return performRequest(url);
    }

    @Override
    protected void onPostExecute(Object ret) {
        manager.tasks.remove(this);
        if (callback != null) {
            callback.onFinished(ret != null);
            if (ret == null) {
                // Example: with no network and handleNoNetwork returning true, onFailure is
                // skipped; with a network, a null result always calls onFailure.
                if (networkAvailable || !callback.handleNoNetwork(context)) {
                    callback.onFailure();
                }
            } else {
                callback.onSuccess2(ret);
            }
        }
    }

}
