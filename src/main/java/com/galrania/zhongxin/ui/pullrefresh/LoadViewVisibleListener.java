/*
 * PullToRefreshBase calls it when the header's height leaves or returns to zero, and when loading
 * more starts or ends.
 */
package com.galrania.zhongxin.ui.pullrefresh;

/**
 * Told when the header or the footer of a pull-to-refresh view shows (true) or hides (false).
 */
public interface LoadViewVisibleListener {

	void onStateChanged(LoadingLayout layout, boolean visible);
}
