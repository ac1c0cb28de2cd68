/*
 * Gives PullToRefreshBase a GridViewWithHeaderAndFooter and adds or removes the load-more footer
 * through that grid's footer methods. As with the list variants, setOnScrollListener is overridden
 * so scrollLoadListener stays installed and forwards calls to the caller's listener.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.galrania.zhongxin.ui.GridViewWithHeaderAndFooter;

/**
 * Pull-to-refresh around a GridView; the load-more footer is a full-width row at the grid's end.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context) {
			@Override
			public void setOnScrollListener(OnScrollListener l) {
				scrollLoadListener.delegate = l;
				super.setOnScrollListener(scrollLoadListener);
			}
		};
		// Passing null installs scrollLoadListener with no delegate, so loading more at the end
		// works from the start.
		gridView.setOnScrollListener(null);
		return gridView;
	}

	@Override
	protected void showFooter(LoadingLayout footer, boolean show) {
		// getRefreshableView returns the grid built above, so these casts hold.
		if (show) {
			((GridViewWithHeaderAndFooter) getRefreshableView()).addFooterView(footer);
		} else {
			((GridViewWithHeaderAndFooter) getRefreshableView()).removeFooterView(footer);
		}
	}
}
