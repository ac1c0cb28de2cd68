/*
 * PullToRefreshBase sets NO_MORE_DATA only on the footer, and the footer uses REFRESHING while
 * loading more.
 */
package com.galrania.zhongxin.ui.pullrefresh;

/**
 * States of a pull-to-refresh header or footer.
 */
public enum LoadingState {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
}
