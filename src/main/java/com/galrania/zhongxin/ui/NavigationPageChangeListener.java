/*
 * Keeps a NavigationBar in step with its pager: each selected page becomes the bar's currentPage
 * and is highlighted in its indicator; scroll callbacks are ignored.
 */
package com.galrania.zhongxin.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class NavigationPageChangeListener implements OnPageChangeListener {
	final NavigationBar bar;

	NavigationPageChangeListener(NavigationBar navigationBar) {
		bar = navigationBar;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		bar.currentPage = position;
		bar.indicator.setCurrentIndex(position);
	}
}
