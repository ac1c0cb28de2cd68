/*
 * Updates the pull-down header's last-updated label from the fragment's lastUpdateTime, formatted
 * as relative time, whenever the header loading layout becomes visible.
 */
package com.galrania.zhongxin.attention;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class LastUpdatedListener implements LoadViewVisibleListener{
	final BusinessDynamicsFragment fragment;

	LastUpdatedListener(BusinessDynamicsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStateChanged(LoadingLayout layout, boolean visible) {
		// The footer layout and hide events are ignored; only the header becoming visible changes
		// the label.
		if (layout == fragment.refreshListView.getHeaderLoadingLayout() && visible){
			fragment.refreshListView.setLastUpdatedLabel(TimeUtil.formatRelativeTime(fragment.lastUpdateTime));
		}
	}
}
