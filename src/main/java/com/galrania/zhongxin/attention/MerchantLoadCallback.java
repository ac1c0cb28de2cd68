/*
 * Handles one merchant-list response for AddMerchantActivity, with a load mode and page number
 * fixed at construction. Modes 1 and 2 stamp lastUpdateTime and replace the list, while mode 3
 * appends to it. onFinished ends the refresh or load-more gesture that started modes 2 and 3.
 */
package com.galrania.zhongxin.attention;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.MerchantDTO;

class MerchantLoadCallback extends JsonResponseHandler {
    final AddMerchantActivity activity;

    // 1: first load, 2: pull-down refresh, 3: load next page
    private final int loadMode;
    private final int page;

    MerchantLoadCallback(final AddMerchantActivity activity, Class<? extends AppType> cls, int loadMode, int page) {
        super(cls);
        this.activity = activity;
        this.loadMode = loadMode;
        this.page = page;
    }

    @Override
    public void onFailure() {
        // Only a first load shows its failure in the status view; the other modes show a toast.
        // Mode 3 also steps activity.page back by one. A non-OK status reaches here too, through
        // onSuccess2.
        if (loadMode == 1) {
            activity.statusView.setStatus(1);
        } else if (loadMode == 3) {
            activity.page--;
            ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
        } else {
            ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
        }
    }

    @Override
    public void onSuccess2(final AppType responseObject) {
        LogUtil.info(AddMerchantActivity.TAG, responseObject.toString());
        if (responseObject.isScOk()) {
            MerchantDTO result = (MerchantDTO) responseObject;
            if (loadMode != 3) {
                activity.lastUpdateTime = System.currentTimeMillis();
                // Emptying the adapter before appendItems turns the append into a replace for
                // modes 1 and 2.
                activity.merchantAdapter.setItems(null);
            }
            if (loadMode == 1) {
                activity.statusView.hideView(true);
            }
            activity.merchantAdapter.appendItems(result.object);
            boolean noData = responseObject.isDataNotFound();
            // A response flagged as no data tells the list there is nothing more to load.
            activity.pullRefreshList.setHasMoreData(!noData);
            // For example, a request for page 3 that finds nothing shows a toast and steps
            // activity.page back by one. A page-0 request with no data shows no toast.
            if (noData && page > 0) {
                ToastUtil.showToast(activity.context, activity.getString(R.string.load_more_none));
                activity.page--;
            }
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        // Mode 1 starts no pull gesture, so there is nothing to complete for it.
        if (loadMode == 2) {
            activity.pullRefreshList.onPullDownRefreshComplete();
        } else if (loadMode == 3) {
            activity.pullRefreshList.onPullUpRefreshComplete();
        }
    }
}
