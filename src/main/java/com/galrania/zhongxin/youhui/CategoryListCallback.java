/*
 * Applies the category response from YouhuiActivity.loadCategories by writing straight into the
 * activity's package-visible fields. Any response that is not applied goes through onFailure.
 */
package com.galrania.zhongxin.youhui;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.YouHuiCategoriesDTO;

class CategoryListCallback extends JsonResponseHandler {

    final YouhuiActivity activity;

    CategoryListCallback(YouhuiActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // With categoriesLoaded false, both failures and successful responses end here: they only
        // hide the status view and refresh the grid, so offers load unfiltered and the title
        // button stays hidden.
        if (activity.categoriesLoaded) {
            // 1：加载失败
            if (activity.statusView.isShown())
                activity.statusView.setStatus(1);
        } else {
            activity.statusView.hideView(true);
            activity.refreshGrid.doPullRefreshing(true, 100);
        }
    }

    @Override
    public void onSuccess2(AppType data) {
        LogUtil.info(data);
        if (data.isScOk() && activity.categoriesLoaded) {
            final YouHuiCategoriesDTO dto = (YouHuiCategoriesDTO) data;
            activity.categories = dto.object;
            // Id 0 matches the "all" entry the popup prepends. Since it is not above 0, loadPage
            // uses the unfiltered list URL.
            activity.selectedCategoryId = 0;
            activity.statusView.hideView(true);
            activity.refreshGrid.doPullRefreshing(true, 100);
            activity.titleBar.setRightBtnVisibility(true);
        } else {
            onFailure();
        }
    }
}
