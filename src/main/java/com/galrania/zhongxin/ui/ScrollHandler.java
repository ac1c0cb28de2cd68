package com.galrania.zhongxin.ui;

import android.os.Handler;

class ScrollHandler extends Handler {
	final AdverstHorizonalScroll scroll;

	/**
	 * Instantiates a new scroll handler.
	 * 
	 * @param horizonalScroll
	 *            the horizonal scroll
	 */
	ScrollHandler(AdverstHorizonalScroll horizonalScroll) {
		// The no-arg Handler constructor binds to the current thread's Looper, so this must be
		// created on such a thread.
		super();
		scroll = horizonalScroll;
	}

}
