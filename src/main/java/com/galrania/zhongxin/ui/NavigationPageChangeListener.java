package com.galrania.zhongxin.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class NavigationPageChangeListener implements OnPageChangeListener {
	final NavigationBar bar;

	NavigationPageChangeListener(NavigationBar navigationBar) {
		bar = navigationBar;
	}

	@Override
	public void onPageScrollStateChanged(int i) {}

	@Override
	public void onPageScrolled(int i, float f, int j) {}

	@Override
	public void onPageSelected(int i) {
		bar.currentPage = i;
		bar.indicator.setCurrentIndex(i);
	}
}
