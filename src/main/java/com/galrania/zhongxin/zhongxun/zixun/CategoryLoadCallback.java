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
        activity.statusView.setStatus(1);
        activity.refreshList.setPullLoadEnabled(false);
        activity.refreshList.setPullRefreshEnabled(false);
    }

    @Override
    public void onSuccess2(AppType jsonType) {
        LogUtil.info(ChooseMerchantActivity.TAG, "onSuccess:" + jsonType.toString());
        if (jsonType.isScOk()) {
            // With data, the grid is filled and resized to its rows, then the panel opens. Scroll
            // loading and pull refresh are switched on, and reloadPending is set.
            if (!jsonType.isDataNotFound()) {
                activity.statusView.finishLoading(true);
                activity.statusView.destroyDrawingCache();
                CategotyDTO dto = (CategotyDTO) jsonType;
                activity.categoryAdapter.setItems(dto.object);
                ListViewHelper.adjustHeight(activity.categoryGrid);
                activity.expandSortPanel();
                activity.refreshList.setScrollLoadEnabled(true);
                activity.refreshList.setPullRefreshEnabled(true);
                activity.reloadPending = true;
            } else {
                activity.statusView.showMessage(1, activity
                        .getResources().getString(R.string.category_date_null));
            }
        } else {
            onFailure();
        }
    }

}
