/*
 * Moves the launcher activity's indicator to each newly selected guide page; the scroll and
 * scroll-state callbacks are ignored.
 */
package com.galrania.zhongxin;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 引导页切换时更新指示器
 */
class PageChangeListener implements OnPageChangeListener {
	/**
	 * Read for its indicatorView field on every selection.
	 */
	final LuncherActivity activity;

	PageChangeListener(LuncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		activity.indicatorView.setCurrentIndex(position);
	}
}
