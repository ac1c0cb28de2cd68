package com.galrania.zhongxin.attention;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

/**
 * Refreshes the last-updated label each time the pull-down header becomes visible. Footer changes
 * are ignored.
 */
class LastUpdatedListener implements LoadViewVisibleListener{
	final BusinessDynamicsFragment outer;

	LastUpdatedListener(BusinessDynamicsFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onStateChanged(LoadingLayout view, boolean show) {
		if (view == outer.refreshListView.getHeaderLoadingLayout() && show){
			outer.refreshListView.setLastUpdatedLabel(TimeUtil.formatRelativeTime(outer.lastUpdateTime));
		}
	}
}
