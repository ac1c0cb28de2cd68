/*
 * Callback that a PullToRefreshBase calls with itself for each of its two load requests, so one
 * listener can serve several views.
 */
package com.galrania.zhongxin.ui.pullrefresh;

import android.view.View;

/**
 * Asked to load the first page (pull down) or the next page (load more at the bottom).
 */
public interface PullToRefreshListener<V extends View> {

	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
