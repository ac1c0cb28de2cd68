/*
 * Handles the category request's response for AddMerchantActivity. A failed call or a non-OK
 * status code puts the status view into status 1. An OK response with data fills the category
 * adapter, shows the grid, enables scroll loading and pull-to-refresh on the list, and sets
 * categoriesLoaded. An OK response without data shows the empty-category message instead.
 */
package com.galrania.zhongxin.attention;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.helper.ListViewHelper;

class CategoryLoadCallback extends JsonResponseHandler {
    final AddMerchantActivity activity;


    CategoryLoadCallback(final AddMerchantActivity activity, Class<? extends AppType> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.statusView.setStatus(1);
    }

    @Override
    public void onSuccess2(AppType responseObject) {

        LogUtil.info(AddMerchantActivity.TAG, "onSuccess:" + responseObject.toString());
        if (responseObject.isScOk()) {
            if (!responseObject.isDataNotFound()) {
                activity.statusView.hideView(true);
                activity.statusView.destroyDrawingCache();
                CategotyDTO result = (CategotyDTO) responseObject;
                activity.categoryAdapter.setItems(result.object);
                // Height is adjusted after setItems, so it is measured from the new categories.
                ListViewHelper.adjustHeight(activity.categoryGrid);
                activity.showCategoryGrid();
                activity.pullRefreshList.setScrollLoadEnabled(true);
                activity.pullRefreshList.setPullRefreshEnabled(true);
                activity.categoriesLoaded = true;
            } else {
                activity.statusView.applyStatus(1, activity.getResources().getString(R.string.category_date_null));
            }
        } else {
            onFailure();
        }
    }
}
