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
			// Any exception here, such as an out-of-range position after pages shrank, is
			// swallowed.
			container.removeView((View) bar.pages.get(position));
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
		View child = (View) bar.pages.get(position);
		// Index -1 appends; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		container.addView(child, -1, -2);
		return child;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are their own key objects, so identity comparison is enough.
		return arg0 == arg1;
	}

}
