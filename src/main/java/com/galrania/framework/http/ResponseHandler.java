package com.galrania.framework.http;

import android.content.Context;

import java.io.InputStream;

public abstract class ResponseHandler<T> implements ResponseCallback<T> {
    
    protected Object result = null;
    
    /**
     * Runs on the background thread. If this returns the stream itself, the stream is left open
     * and the handler must close it.
     */
    public abstract T parseStream(InputStream stream);
    
    /**
     * Called on the UI thread before onSuccess2 or onFailure. hasData is true only when parsing
     * gave a non-null result.
     */
    public void onFinished(boolean hasData) { }
    
    /**
     * 当前没有网络时的提示
     * @param context 上下文
     * @return true: 外部已经进行了提示
     *         false: 外部未提示, 随后回调 onFailure()
     */
    public boolean handleNoNetwork(Context context) {
        return false;
    }

}
