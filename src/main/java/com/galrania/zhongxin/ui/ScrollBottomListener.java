/*
 * Sets topScrollable on each touch. It is true only when the ScrollView is scrolled to its very
 * end and view 0 is current. Returning false leaves the touch to the ScrollView.
 */
package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollBottomListener implements View.OnTouchListener {
	final ScrollViewContainer container;

	ScrollBottomListener(ScrollViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ScrollView scrollView = (ScrollView) view;
		if(scrollView.getScrollY() == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() && container.curViewIndex == 0) {
			container.topScrollable = true;
		} else {
			container.topScrollable = false;
		}
		return false;
	}
}
