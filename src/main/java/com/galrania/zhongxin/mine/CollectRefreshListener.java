/*
 * Whenever the pull-down header becomes visible, sets its "last updated" label from
 * CollectActivity's lastRefreshTime, formatted as a relative time. The footer loading layout and
 * hide events are ignored.
 */
package com.galrania.zhongxin.mine;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class CollectRefreshListener implements LoadViewVisibleListener {
	final CollectActivity activity;

	CollectRefreshListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(LoadingLayout loadingLayout, boolean downOrUpVisible) {
		if (loadingLayout == activity.refreshListView.getHeaderLoadingLayout()) {
			if (downOrUpVisible) {
				activity.refreshListView.setLastUpdatedLabel(TimeUtil.formatRelativeTime(activity.lastRefreshTime));
			}
		}
	}
}
