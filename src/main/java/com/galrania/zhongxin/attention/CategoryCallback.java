/*
 * Handles the response that lists followed categories, either for the first load (requestType 1)
 * or for a pull-down refresh (requestType 2). An OK status stamps lastUpdateTime, which
 * HeaderLoadingListener shows as the last-updated label. If data came back, it replaces
 * fragment.categories and gives the adapter one empty merchant list per category;
 * MerchantDynamicCallback fills those lists later. Failures and non-OK statuses both go through
 * onFailure, which either switches the loading view to its retry status or ends the refresh and
 * shows a toast.
 */
package com.galrania.zhongxin.attention;

import android.view.View;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.entities.MerchantEntity;

import java.util.ArrayList;
import java.util.List;

class CategoryCallback extends JsonResponseHandler {

    final IndustryDynamicsFragment fragment;
    private final int requestType;

    CategoryCallback(IndustryDynamicsFragment fragment, @SuppressWarnings("rawtypes") Class dtoClass,
            final int requestType) {
        super(dtoClass);
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(IndustryDynamicsFragment.TAG, result.toString());
        if (result.isScOk()) {

            // This is stamped for any OK status, even an empty result, so the label shows the last
            // successful response.
            fragment.lastUpdateTime = System.currentTimeMillis();

            if (!result.isDataNotFound()) {
                CategotyDTO data = (CategotyDTO) result;
                fragment.dataLoaded = true;
                switch (requestType) {
                    case 1:
                        // The groups are built one per category, so three categories give the
                        // adapter [[], [], []]. The callbacks that cancel a group or add merchants
                        // index both lists with the same group number.
                        fragment.categories = data.object;
                        List<List<MerchantEntity>> list = new ArrayList<List<MerchantEntity>>();
                        for (int index = 0; index < fragment.categories.size(); index++) {
                            list.add(new ArrayList<MerchantEntity>());
                        }
                        fragment.adapter.setGroups(list);
                        fragment.loadingView.hideView(true);
                        fragment.titleLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        fragment.categories = data.object;
                        List<List<MerchantEntity>> _list = new ArrayList<List<MerchantEntity>>();
                        for (int index = 0; index < fragment.categories.size(); index++) {
                            _list.add(new ArrayList<MerchantEntity>());
                        }
                        fragment.adapter.setGroups(_list);
                        // The groups are empty again, so expanded ones are closed; expanding fetches
                        // their merchants anew.
                        for (int index = 0; index < fragment.categories.size(); index++) {
                            fragment.listView.collapseGroup(index);
                        }
                        fragment.refreshList.onPullDownRefreshComplete();
                        break;
                }
            } else {
                // When nothing is found, the first load hides the loading view and the title bar.
                // A refresh only stops the pull indicator and keeps the current categories.
                switch (requestType) {
                    case 1:
                        fragment.loadingView.hideView(true);
                        fragment.titleLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        fragment.refreshList.onPullDownRefreshComplete();
                        break;
                }
            }
        } else {
            // A non-OK status is handled exactly like a transport failure.
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        // Any requestType other than 1 or 2 leaves the UI unchanged.
        switch (requestType) {
            case 1:
                fragment.loadingView.setStatus(1);
                fragment.titleLayout.setVisibility(View.GONE);
                break;
            case 2:
                fragment.refreshList.onPullDownRefreshComplete();
                ToastUtil.showToast(fragment.context, R.string.load_fail_later_retry);
                break;
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        // Only type 1 was guarded by isLoading in refresh(), so only its completion releases the
        // guard.
        if (requestType == 1) {
            fragment.isLoading = false;
        }
    }
}
