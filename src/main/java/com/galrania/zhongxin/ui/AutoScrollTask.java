/*
 * Advances the pager one page, then reposts itself on the scroll's handler, so once started it
 * repeats every intervalMillis.
 */
package com.galrania.zhongxin.ui;

class AutoScrollTask implements Runnable {
	final AdverstHorizonalScroll scroll;

	AutoScrollTask(AdverstHorizonalScroll adverstHorizonalScroll) {
		scroll = adverstHorizonalScroll;
	}

	@Override
	public void run() {
		scroll.viewPager.setCurrentItem(1 + scroll.viewPager.getCurrentItem());
		scroll.handler.postDelayed(scroll.autoScrollTask, scroll.intervalMillis);
	}
}
