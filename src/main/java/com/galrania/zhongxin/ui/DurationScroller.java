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

	public void setDuration(int i) {
		duration = i;
	}

	@Override
	public void startScroll(int i, int j, int k, int l) {
		super.startScroll(i, j, k, l, duration);
	}

	@Override
	public void startScroll(int i, int j, int k, int l, int i1) {
		super.startScroll(i, j, k, l, duration);
	}
}
