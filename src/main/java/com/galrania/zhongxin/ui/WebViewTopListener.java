/*
 * Sets bottomScrollable on each touch: true only when the WebView is at its top and view 1 is
 * current. Returning false leaves the touch to the WebView.
 */
package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewTopListener implements View.OnTouchListener {
	final ScrollViewContainer container;

	WebViewTopListener(ScrollViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		WebView webView = (WebView) view;
		if(webView.getScrollY() == 0 && container.curViewIndex == 1) {
			container.bottomScrollable = true;
		} else {
			container.bottomScrollable = false;
		}
		return false;
	}
}
