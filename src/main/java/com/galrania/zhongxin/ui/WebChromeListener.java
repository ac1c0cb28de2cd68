package com.galrania.zhongxin.ui;

import android.webkit.WebView;

/**
 * 网页显示监听事件
 */
public interface WebChromeListener {
	/**
	 * On progress changed.
	 *
	 * @param view the view
	 * @param newProgress the new progress
	 */
	void onProgressChanged(WebView view, int newProgress);
	
	/**
	 * On received title.
	 *
	 * @param view the view
	 * @param title the title
	 */
	void onReceivedTitle(WebView view, String title);
}
