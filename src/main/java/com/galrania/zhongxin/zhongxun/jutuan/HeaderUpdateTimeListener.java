package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class HeaderUpdateTimeListener implements LoadViewVisibleListener {

    final JutuanJoinRecordFragment header;

    HeaderUpdateTimeListener(JutuanJoinRecordFragment header) {
        this.header = header;
    }

    @Override
    public void onStateChanged(LoadingLayout layout, boolean visible) {
        // Only the pull-down header gets a fresh relative label, and only as it appears.
        // lastRefreshTime is -1 before any refresh.
        if (layout == header.refreshLayout.getHeaderLoadingLayout() && visible) {
            header.refreshLayout.setLastUpdatedLabel(TimeUtil.formatRelativeTime(header.lastRefreshTime));
        }

    }

}
