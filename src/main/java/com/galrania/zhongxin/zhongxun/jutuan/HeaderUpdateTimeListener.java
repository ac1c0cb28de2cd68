/*
 * Updates the pull-to-refresh header's last-updated label each time the header becomes visible,
 * and formats the fragment's last refresh time as a relative time.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class HeaderUpdateTimeListener implements LoadViewVisibleListener {

    final JutuanJoinRecordFragment fragment;

    HeaderUpdateTimeListener(JutuanJoinRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(LoadingLayout layout, boolean visible) {
        // Footer loading views and hide events are ignored, so the label changes only when the
        // header is shown.
        if (layout == fragment.refreshLayout.getHeaderLoadingLayout() && visible) {
            fragment.refreshLayout.setLastUpdatedLabel(TimeUtil.formatRelativeTime(fragment.lastRefreshTime));
        }

    }

}
