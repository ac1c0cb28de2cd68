/*
 * Watches the pull-refresh loading layouts and acts only on the header. When the header appears,
 * it turns off scroll listening, records whether the title bar was visible, hides the bar and sets
 * the last-updated label from lastUpdateTime. When the header disappears, it turns scroll
 * listening back on and restores the recorded visibility.
 */
package com.galrania.zhongxin.attention;

import android.view.View;

import com.galrania.framework.util2.TimeUtil;
import com.galrania.zhongxin.ui.pullrefresh.LoadViewVisibleListener;
import com.galrania.zhongxin.ui.pullrefresh.LoadingLayout;

class HeaderLoadingListener implements LoadViewVisibleListener {

    final IndustryDynamicsFragment fragment;
    /**
     * This is written when the header shows and read when it hides. Before any show it is false,
     * so a hide leaves the title bar gone.
     */
    boolean headerWasVisible;

    HeaderLoadingListener(IndustryDynamicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(LoadingLayout layout, boolean isVisible) {

        if (layout == fragment.refreshList.getHeaderLoadingLayout()) {
            if (isVisible) {
                fragment.listenScroll = false;

                headerWasVisible = (fragment.titleLayout.getVisibility() == View.VISIBLE);
                fragment.titleLayout.setVisibility(View.GONE);
            } else {
                fragment.listenScroll = true;
                fragment.titleLayout.setVisibility(headerWasVisible ? View.VISIBLE : View.GONE);
            }
        }

        if (layout == fragment.refreshList.getHeaderLoadingLayout() && isVisible) {
            fragment.refreshList.setLastUpdatedLabel(TimeUtil.formatRelativeTime(fragment.lastUpdateTime));
        }
    }

}
