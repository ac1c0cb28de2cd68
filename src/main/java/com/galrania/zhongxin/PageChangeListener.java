package com.galrania.zhongxin;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 引导页切换时更新指示器
 */
class PageChangeListener implements OnPageChangeListener {
	final LuncherActivity activity;

	PageChangeListener(LuncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int i) {}

	@Override
	public void onPageScrolled(int i, float f, int j) {}

	@Override
	public void onPageSelected(int i) {
		activity.indicatorView.setCurrentIndex(i);
	}
}
