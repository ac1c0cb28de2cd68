package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
	final AdverstHorizonalScroll scroll;

	AdTouchListener(AdverstHorizonalScroll adverstHorizonalScroll) {
		scroll = adverstHorizonalScroll;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// While auto-scroll is on, any touch pauses it and ACTION_UP restarts it.
		if(scroll.autoScrolling) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				scroll.startAutoScroll();
			} else {
				scroll.stopAutoScroll();
			}
		}
		// Returning false leaves the touch to the pager.
		return false;
	}
}
