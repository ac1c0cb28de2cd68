package com.galrania.zhongxin.attention;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CategotyDTO;

class CategoryLoadHandler extends JsonResponseHandler {

    final AddCategoryActivity activity;

    CategoryLoadHandler(AddCategoryActivity addcategoryactivity,
            Class<? extends AppType> dtoClass) {
        super(dtoClass);
        activity = addcategoryactivity;
    }

    @Override
    public void onFailure() {
        // Status 1 lets the retry click reload.
        activity.statusView.setStatus(1);
    }

    @Override
    public void onSuccess2(AppType apptype) {
        LogUtil.info(AddCategoryActivity.TAG, apptype.toString());
        if (apptype.isScOk()) {
            // An ok response with no data shows status 1 with the empty message, so the retry
            // click still works.
            if (!apptype.isDataNotFound()) {
                activity.statusView.hideView(true);
                CategotyDTO categotydto = (CategotyDTO) apptype;
                activity.categoryAdapter.setItems(categotydto.object);
            } else {

                final String nullDate = activity.getResources().getString(R.string.category_date_null);
                activity.statusView.applyStatus(
                                1, nullDate);
            }
        } else {
            onFailure();
        }
    }
}
