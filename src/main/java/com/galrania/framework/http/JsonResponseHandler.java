/*
 * Parses a response body as JSON into modelClass, which is AppType unless a constructor names
 * another class, and hands the result to the subclass's onSuccess2 as an AppType.
 */
package com.galrania.framework.http;

import com.galrania.framework.common.AppType;
import com.galrania.framework.util2.JsonUtil;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.StreamUtil;

import java.io.InputStream;

public abstract class JsonResponseHandler extends ResponseHandler<AppType> {
    private final static String TAG = JsonResponseHandler.class.getSimpleName();
    private Class<?> modelClass = AppType.class;
    
    public JsonResponseHandler() { }
    
    public JsonResponseHandler(Class<?> modelClass) {
        this.modelClass = modelClass;
    }
    
    @Override
    public AppType parseStream(InputStream stream) {
        return parse(stream);
    }

    public AppType parse(InputStream stream) {
        String json = StreamUtil.readString(stream);
        AppType t = null;
        try {
            // A parse error, or a model class that is not an AppType and so fails the cast, is
            // caught and yields null, which the runners treat as failure.
            t = (AppType)JsonUtil.fromJson(json, modelClass);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "parse JSonObject by result failure");
        }

        return t;
    }

}
