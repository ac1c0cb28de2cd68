/*
 * Receives the category list for AddCategoryActivity: a good reply with data hides the status view
 * and fills the grid adapter, and an empty reply or any failure leaves the status view in status
 * 1, where a click reloads.
 */
package com.galrania.zhongxin.attention;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CategotyDTO;

class CategoryLoadHandler extends JsonResponseHandler {

    final AddCategoryActivity activity;

    CategoryLoadHandler(AddCategoryActivity activity,
            Class<? extends AppType> dtoClass) {
        super(dtoClass);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.statusView.setStatus(1);
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(AddCategoryActivity.TAG, result.toString());
        // A non-ok status takes the same path as a failed request.
        if (result.isScOk()) {
            if (!result.isDataNotFound()) {
                activity.statusView.hideView(true);
                CategotyDTO dto = (CategotyDTO) result;
                activity.categoryAdapter.setItems(dto.object);
            } else {

                // An empty result goes to status 1 with its own message, so it can be reloaded
                // like a failure.
                activity.statusView.applyStatus(
                                1, activity.getResources().getString(R.string.category_date_null));
            }
        } else {
            onFailure();
        }
    }
}
