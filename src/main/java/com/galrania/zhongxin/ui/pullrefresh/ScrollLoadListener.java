/*
 * Scroll listener that every refreshable list keeps installed. It starts loading more when
 * scrolling settles at the end of the list, and then passes each call on to the delegate.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.widget.AbsListView;

/**
 * Scroll listener of the refreshable list: starts loading more when the list stops at its end,
 * and passes every call on to the listener the screen set.
 */
class ScrollLoadListener implements AbsListView.OnScrollListener {
	final PullToRefreshBase<?> owner;
	/**
	 * Listener set through the list's setOnScrollListener. It may be null, and each forward checks
	 * for that.
	 */
	AbsListView.OnScrollListener delegate;

	ScrollLoadListener(PullToRefreshBase<?> owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading fires on idle or fling, never while a finger is dragging, and only when
		// load-more is enabled and the list is at its end. startLoading runs before the delegate
		// sees the state change.
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && owner.scrollLoadEnabled && owner.isReadyForPullUp()) {
			owner.startLoading();
		}
		if (delegate != null) {
			delegate.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (delegate != null) {
			delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
