/*
 * Keeps the pull-to-refresh header's "last updated" label current. Each time the header loading
 * layout becomes visible, it sets the label to the fragment's lastUpdateTime formatted as relative
 * time. Other layouts and hide events are ignored.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class HeaderLabelListener implements LoadViewVisibleListener {

	final JutuanRecordFragment fragment;
	
	HeaderLabelListener(JutuanRecordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onStateChanged(LoadingLayout view, boolean show) {
		if (view == fragment.refreshList.getHeaderLoadingLayout()) {
			if (show) {
				fragment.refreshList.setLastUpdatedLabel(TimeUtil
						.formatRelativeTime(fragment.lastUpdateTime));
			}
		}
	}

}
