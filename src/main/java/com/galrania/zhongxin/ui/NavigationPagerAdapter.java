/*
 * Pages the views held in NavigationBar.pages. Each page view is added to the pager when needed
 * and is itself the key object, which isViewFromObject matches by identity.
 */
package com.galrania.zhongxin.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class NavigationPagerAdapter extends PagerAdapter {
	final NavigationBar bar;

	/**
	 * Instantiates a new navigation pager adapter.
	 *
	 * @param navigationBar the navigation bar
	 */
	NavigationPagerAdapter(NavigationBar navigationBar) {
		super();
		bar = navigationBar;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Any exception while removing, such as an index no longer in pages, leaves the
			// container unchanged.
			container.removeView(bar.pages.get(position));
		} catch (Exception e) {
			return;
		}

	}

	@Override
	public int getCount() {
		return bar.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View child = bar.pages.get(position);
		container.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return child;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
