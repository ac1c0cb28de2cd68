/*
 * Handles the category request for ChooseMerchantActivity. A success with data fills the grid,
 * opens the panel and enables scrolling load and pull refresh on the merchant list. A success with
 * no data only shows an empty message. An error status and a transport failure both put the status
 * view in state 1 and disable pull load and pull refresh.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.helper.ListViewHelper;

class CategoryLoadCallback extends JsonResponseHandler {
    final ChooseMerchantActivity activity;

    CategoryLoadCallback(final ChooseMerchantActivity activity, Class<? extends AppType> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.mStatusView.setStatus(1);
        activity.mRefreshList.setPullLoadEnabled(false);
        activity.mRefreshList.setPullRefreshEnabled(false);
    }

    @Override
    public void onSuccess2(AppType jsonType) {
        LogUtil.info(ChooseMerchantActivity.TAG, "onSuccess:" + jsonType.toString());
        if (jsonType.isScOk()) {
            // With data, the grid is filled and resized to its rows, then the panel opens. Scroll
            // loading and pull refresh are switched on, and categoriesLoaded is set.
            if (!jsonType.isDataNotFound()) {
                activity.mStatusView.hideView(true);
                activity.mStatusView.destroyDrawingCache();
                CategotyDTO dto = (CategotyDTO) jsonType;
                activity.mCategoryAdapter.setItems(dto.object);
                // Runs after setItems so the height is measured from the new rows.
                ListViewHelper.adjustHeight(activity.mCategoryGrid);
                activity.expandSortPanel();
                activity.mRefreshList.setScrollLoadEnabled(true);
                activity.mRefreshList.setPullRefreshEnabled(true);
                activity.categoriesLoaded = true;
            } else {
                // This branch leaves the pull flags and categoriesLoaded as they were.
                activity.mStatusView.applyStatus(1, activity
                        .getResources().getString(R.string.category_date_null));
            }
        } else {
            // A non-OK status is handled exactly like a transport failure.
            onFailure();
        }
    }

}
