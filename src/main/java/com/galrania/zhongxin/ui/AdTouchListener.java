package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements android.view.View.OnTouchListener {
	final AdverstHorizonalScroll scroll;

	AdTouchListener(AdverstHorizonalScroll adverstHorizonalScroll) {
		scroll = adverstHorizonalScroll;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// While auto-scroll is on, any touch pauses it and ACTION_UP (1) restarts it.
		if(scroll.autoScrolling) {
			if(motionevent.getAction() == 1) {
				scroll.startAutoScroll();
			} else {
				scroll.stopAutoScroll();
			}
		}
		// Returning false leaves the touch to the pager.
		return false;
	}
}
