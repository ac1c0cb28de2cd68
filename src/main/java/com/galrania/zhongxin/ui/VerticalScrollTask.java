/*
 * Scrolls a vertical ad list 3 px per run. When the first item has scrolled fully out, it removes
 * that item, resets the scroll, appends a view for the next title and waits intervalMillis.
 * Otherwise it reposts after scrollIntervalMillis.
 */
package com.galrania.zhongxin.ui;

import android.view.View;
import android.widget.LinearLayout.LayoutParams;

class VerticalScrollTask implements Runnable {
	final AdverstVerticalScroll scroll;

	VerticalScrollTask(AdverstVerticalScroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public void run() {
		int maxScroll = scroll.container.getMeasuredHeight() - scroll.getHeight();
		if(maxScroll > 0)
			scroll.scrollBy(0, 3);
		if(scroll.getScrollY() == maxScroll) {
			// The first item has scrolled out: move it to the end with the next title
			scroll.container.removeViewAt(0);
			scroll.scrollTo(0, 0);
			// With 3 titles and currentIndex 2, the index becomes 3, which picks title 0.
			View view = scroll.createItemView(scroll.titles.get(++scroll.currentIndex % scroll.titles.size()));
			int height;
			if(scroll.measuredHeight > 0)
				height = scroll.measuredHeight;
			else
				height = LayoutParams.WRAP_CONTENT;
			scroll.container.addView(view, LayoutParams.MATCH_PARENT, height);
			scroll.handler.postDelayed(scroll.scrollTask, scroll.intervalMillis);
		} else {
			scroll.handler.postDelayed(scroll.scrollTask, scroll.scrollIntervalMillis);
		}
	}
}
