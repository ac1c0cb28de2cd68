/*
 * Forwards page-load progress and received titles from the WebView to the webViewListener of the
 * owning MyWebView when one is set. Progress is forwarded before the base handler runs, and titles
 * after it.
 */
package com.galrania.zhongxin.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final MyWebView webView;

	/**
	 * Instantiates a new web view chrome client.
	 * 
	 * @param webView
	 *            the web view
	 */
	WebViewChromeClient(MyWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(webView.webViewListener != null){
			webView.webViewListener.onProgressChanged(view, newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(webView.webViewListener != null){
			webView.webViewListener.onReceivedTitle(view, title);
		}
	}

}
