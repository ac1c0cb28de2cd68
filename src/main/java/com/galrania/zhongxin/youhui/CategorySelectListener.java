/*
 * Applies a category picked in the popup, but only if its id differs from the current one. It
 * stores the new id, updates the title, closes the popup and cancels pending requests before
 * starting the grid's pull-down refresh, so any reload that follows sees the new filter.
 */
package com.galrania.zhongxin.youhui;

import com.galrania.zhongxin.entities.YouhuiCategory;
import com.galrania.zhongxin.listener.ValueCallback;

class CategorySelectListener implements ValueCallback<YouhuiCategory> {

    final YouhuiActivity activity;

    CategorySelectListener(YouhuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(YouhuiCategory t) {
        if (activity.selectedCategoryId != t.daycategoryid) {
            activity.selectedCategoryId = t.daycategoryid;
            activity.titleBar.setRightTitleText(t.categoryname);
            activity.categoryPopup.dismiss();
            activity.resetList();
            activity.refreshGrid.doPullRefreshing(true, 200);
        }
    }

}
