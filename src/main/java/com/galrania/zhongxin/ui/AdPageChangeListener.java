/*
 * Keeps the scroll's real ad index and its page indicator in step with the pager; only page
 * selection does any work.
 */
package com.galrania.zhongxin.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class AdPageChangeListener implements OnPageChangeListener {
	final AdverstHorizonalScroll scroll;

	AdPageChangeListener(AdverstHorizonalScroll adverstHorizonalScroll) {
		scroll = adverstHorizonalScroll;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Folds the virtual page number into the list, e.g. page 10 with 4 ads gives index 2.
		scroll.currentIndex = position % scroll.ads.size();
		scroll.indicator.setCurrentIndex(scroll.currentIndex);
	}
}
