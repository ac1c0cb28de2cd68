/*
 * Gives PullToRefreshBase a ListView and shows or hides the load-more footer as a list footer row.
 * setOnScrollListener is overridden so scrollLoadListener always stays installed and the caller's
 * listener becomes its delegate.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; the load-more footer is the list's footer row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context) {
			@Override
			public void setOnScrollListener(OnScrollListener l) {
				scrollLoadListener.delegate = l;
				super.setOnScrollListener(scrollLoadListener);
			}
		};
		// Passing null installs scrollLoadListener with no delegate.
		listView.setOnScrollListener(null);
		return listView;
	}

	@Override
	protected void showFooter(LoadingLayout footer, boolean show) {
		if (show) {
			getRefreshableView().addFooterView(footer, null, false);
		} else {
			getRefreshableView().removeFooterView(footer);
		}
	}

	/** True while the load-more footer is a row of the list. */
	public boolean isFooterShown() {
		// Returns the scrollLoadEnabled flag, the same one ScrollLoadListener checks, rather than
		// counting the list's footer views.
		return scrollLoadEnabled;
	}
}
