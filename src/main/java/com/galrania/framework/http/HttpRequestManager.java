/*
 * Starts HTTP requests as AsyncTasks and keeps the running ones in a set so they can be cancelled
 * together. Each get or post builds a RequestTask, adds it under a lock on this manager and
 * executes it, and the task removes itself in onPostExecute. postSimple and post both go through
 * postWithFiles, which uses ApiRequests.commonParams() as the headers when none are given. With a
 * null context nothing is sent and the callback is never called.
 */
package com.galrania.framework.http;

import android.content.Context;

import com.galrania.zhongxin.entities.FileEntity;
import com.galrania.zhongxin.helper.ApiRequests;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HttpRequestManager implements HttpSender {
    Set<RequestTask> tasks;
    private Context context;

    public HttpRequestManager(Context context) {
        this.context = context;
        tasks = new HashSet<RequestTask>();
    }

    public void postSimple(String url, Map<String, String> params,
            ResponseHandler callback) {
        post(url, null, params, callback);
    }

    public void get(String url, Map<String, String> headers,
            ResponseHandler callback) {
        if (context != null) {
            synchronized (this) {
                // RequestTask sends the headers map as GET request headers.
                RequestTask task = new RequestTask(this, this.context, url,
                        RequestTask.TYPE_GET, null, headers, callback);
                tasks.add(task);
                // The string argument is not read; the task takes its URL from the constructor.
                task.execute("");
            }
        }

    }

    public void post(String url, Map<String, String> headers,
            Map<String, String> params, ResponseHandler callback) {
        postWithFiles(url, headers, params, null, callback);
    }

    public void postWithFiles(String url, Map<String, String> headers,
            Map<String, String> params, Map<String, FileEntity> files, ResponseHandler callback) {
        if (context != null) {
            synchronized (this) {
                // The headers (commonParams() when null) become request headers and the params
                // the request body.
                RequestTask task = new RequestTask(this, this.context, url, RequestTask.TYPE_POST,
                        params, headers != null ? headers : ApiRequests.commonParams(), callback);
                task.setFiles(files);
                tasks.add(task);
                task.execute("");
            }
        }
    }

    /**
     * Cancel all requests.
     */
    public void cancelAll() {
        if (tasks != null) {
            for (RequestTask task : tasks) {
                // cancel(true) interrupts a running task, and AsyncTask then skips onPostExecute,
                // so the callback is not called and the task does not remove itself, hence the
                // clear below.
                task.cancel(true);
            }
            tasks.clear();
        }
    }
}
