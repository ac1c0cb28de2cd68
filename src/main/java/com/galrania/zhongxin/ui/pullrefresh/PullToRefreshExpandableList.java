/*
 * Gives PullToRefreshBase an ExpandableListView and shows or hides the load-more footer as a list
 * footer row. The list's setOnScrollListener is overridden so that scrollLoadListener always stays
 * installed, and any listener a caller sets becomes its delegate.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView; the load-more footer is the list's footer row.
 */
public class PullToRefreshExpandableList extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableList(Context context) {
		super(context);
	}

	public PullToRefreshExpandableList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context) {
		ExpandableListView listView = new ExpandableListView(context) {
			@Override
			public void setOnScrollListener(OnScrollListener l) {
				scrollLoadListener.delegate = l;
				super.setOnScrollListener(scrollLoadListener);
			}
		};
		// Passing null installs scrollLoadListener with no delegate, so loading at the list's end
		// works before any screen sets its own listener.
		listView.setOnScrollListener(null);
		return listView;
	}

	@Override
	protected void showFooter(LoadingLayout footer, boolean show) {
		if (show) {
			// The footer is added as not selectable, so a tap on it is not handled as a list item
			// click.
			getRefreshableView().addFooterView(footer, null, false);
		} else {
			getRefreshableView().removeFooterView(footer);
		}
	}
}
