/*
 * Receives either a parsed response value or a failure notice with no details.
 */
package com.galrania.framework.http;

public interface ResponseCallback<T> {

    void onSuccess2(T t);
    
    void onFailure();
    
}
