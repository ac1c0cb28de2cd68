package com.galrania.zhongxin.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class AdPageChangeListener implements OnPageChangeListener {
	final AdverstHorizonalScroll scroll;

	AdPageChangeListener(AdverstHorizonalScroll adverstHorizonalScroll) {
		scroll = adverstHorizonalScroll;
	}

	@Override
	public void onPageScrollStateChanged(int i) {}

	@Override
	public void onPageScrolled(int i, float f, int j) {}

	/**
	 * Maps the endless pager position back to an ad index: page 7 with 3 ads selects ad 1. An
	 * empty list makes the modulo throw.
	 */
	@Override
	public void onPageSelected(int i) {
		scroll.currentIndex = i % scroll.ads.size();
		scroll.indicator.setCurrentIndex(scroll.currentIndex);
	}
}
