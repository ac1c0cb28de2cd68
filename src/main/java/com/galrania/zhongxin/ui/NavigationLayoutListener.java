package com.galrania.zhongxin.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galrania.zhongxin.ZhongXinApplication;

class NavigationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final NavigationBar bar;

	/**
	 * Instantiates a new navigation layout listener.
	 *
	 * @param navigationBar the navigation bar
	 */
	NavigationLayoutListener(NavigationBar navigationBar) {
		super();
		bar = navigationBar;
	}

	@Override
	public void onGlobalLayout() {
        int screenWidth = ZhongXinApplication.getInstance().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) bar.pager.getLayoutParams();
        int oldWidth = pagerParams.width;
        int oldHeight = pagerParams.height;
        pagerParams.width = screenWidth;

        // The first page must be a GridView. Its measured height sets the pager height; before it
        // is measured, the fallback is 40% of screen width, e.g. 1080px gives 432px.
        if (bar.pages != null && !bar.pages.isEmpty() && bar.pages.get(0).getMeasuredHeight() > 0) {
            pagerParams.height = bar.pages.get(0).getMeasuredHeight();
        } else {
            pagerParams.height = (int)(screenWidth*0.4);
        }

        // An unchanged size asks for no new layout, else every layout pass would start another.
        if (pagerParams.width == oldWidth && pagerParams.height == oldHeight) {
            return;
        }
        bar.pager.setLayoutParams(pagerParams);

        bar.requestLayout ();

	}

}
