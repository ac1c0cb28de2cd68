/*
 * Consumes move events by returning true only for ACTION_MOVE, so the view this listener is set on
 * does not handle drags; all other actions pass through.
 */
package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;

class NavigationTouchListener implements View.OnTouchListener {
	final NavigationBar bar;

	NavigationTouchListener(NavigationBar navigationBar) {
		super();
		bar = navigationBar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean touched = false;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touched = true;
		}
		return touched;
	}

}
