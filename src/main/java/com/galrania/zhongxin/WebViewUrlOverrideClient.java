/*
 * Keeps link navigation inside the activity's WebView. Every requested URL is loaded into
 * activity.webView, and true is returned so WebView does not handle the URL itself.
 */
package com.galrania.zhongxin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlOverrideClient extends WebViewClient {

    final WebActivity activity;

    WebViewUrlOverrideClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }

}
