/*
 * Fits a header or footer to the grid's inner width. Measuring uses the grid width minus its side
 * padding, e.g. 720 with 20 on each side gives 680. Layout shifts the view so it starts at the
 * grid's left padding plus its own.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class HeaderFooterWrapper extends FrameLayout {
	final GridViewWithHeaderAndFooter grid;

	public HeaderFooterWrapper(GridViewWithHeaderAndFooter grid, Context context) {
		super(context);
		this.grid = grid;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = grid.getPaddingLeft() + getPaddingLeft();
		if(left != l)
			offsetLeftAndRight(left - l);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int w, int h) {
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), View.MeasureSpec.getMode(w)), h);
	}
}
