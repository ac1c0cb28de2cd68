package com.galrania.zhongxin.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AdverstHorizonalScroll scroll;

	AdLayoutListener(AdverstHorizonalScroll scroll) {
		this.scroll = scroll;
	}

	/**
	 * Runs on every global layout pass. It sizes the pager to full width and 32% of it in height,
	 * plus 1 px: a width of 1000 gives 321.
	 */
	@Override
	public void onGlobalLayout() {
		ViewGroup.LayoutParams layoutparams = scroll.viewPager.getLayoutParams();
		int height = (int) (scroll.getMeasuredWidth() * 0.32D) + 1;
		// Setting the same size again would ask for another layout pass, and so on every frame.
		if (layoutparams.width == scroll.getMeasuredWidth() && layoutparams.height == height) {
			return;
		}
		layoutparams.width = scroll.getMeasuredWidth();
		layoutparams.height = height;
		scroll.viewPager.setLayoutParams(layoutparams);
	}
}
