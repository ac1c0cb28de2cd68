/*
 * Computes the full content height of a GridView from its adapter, and adjustHeight writes that
 * value into the grid's layout params.
 */
package com.galrania.zhongxin.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Heights of a GridView that shows all its rows at once.
 */
public class ListViewHelper {

	/**
	 * The height the grid needs to show every row: the first item of each row measured, plus the
	 * vertical spacing and padding.
	 */
	public static int getGridHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		int height = gridView.getPaddingTop() + gridView.getPaddingBottom();
		if (adapter == null) {
			return height;
		}
		// A column count below one is treated as one column, so the loop step is never zero or
		// negative.
		int columns = Math.max(1, gridView.getNumColumns());
		int count = adapter.getCount();
		// Steps by whole rows and measures only each row's first item, e.g. 7 items in 3 columns
		// measure items 0, 3 and 6 and add the vertical spacing twice.
		for (int i = 0; i < count; i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
			if (i > 0) {
				height += gridView.getVerticalSpacing();
			}
		}
		return height;
	}

	/**
	 * Sets the grid's layout height to {@link #getGridHeight(GridView)}.
	 */
	public static void adjustHeight(GridView gridView) {
		// getLayoutParams is null until the grid has been given params, so call this only once it
		// sits in a layout.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = getGridHeight(gridView);
		gridView.setLayoutParams(params);
	}
}
