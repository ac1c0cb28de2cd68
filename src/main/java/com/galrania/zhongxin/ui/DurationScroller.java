/*
 * A Scroller that makes every scroll take its own duration, 1000 ms unless setDuration changes it.
 * Both startScroll overloads pass that value on and ignore any duration the caller gives.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private int duration;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
		duration = 1000;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
