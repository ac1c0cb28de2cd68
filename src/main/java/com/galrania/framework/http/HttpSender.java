/*
 * Posting interface shared by HttpRequestManager and ThreadRequestManager; postSimple sends params
 * with no explicit headers.
 */
package com.galrania.framework.http;

import java.util.Map;

public interface HttpSender {

    void postSimple(String url, Map<String, String> params, ResponseHandler callback);
    
    void post(String url, Map<String, String> headers, Map<String, String> params, ResponseHandler callback);
}
