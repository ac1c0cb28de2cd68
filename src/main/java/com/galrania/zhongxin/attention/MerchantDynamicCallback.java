/*
 * Handles one page of merchants for a single category group. The request is the first load behind
 * the loading view (requestType 1), a load-more (3) or a pull-down refresh (4). On success it
 * appends data.object to the adapter group at groupIndex and redraws the list; for type 3 it then
 * uses the page size to decide whether load-more stays available. An empty result or a failure
 * only ends the loading UI that matches the request type.
 */
package com.galrania.zhongxin.attention;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.MerchantDTO;
import com.galrania.zhongxin.ui.LoadMoreState;

class MerchantDynamicCallback extends JsonResponseHandler {

    final IndustryDynamicsFragment fragment;
    private final int requestType;
    private final int groupIndex;

    MerchantDynamicCallback(IndustryDynamicsFragment fragment, @SuppressWarnings("rawtypes") Class dtoClass,
            final int requestType, final int groupIndex) {
        super(dtoClass);
        this.fragment = fragment;
        this.requestType = requestType;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.error(IndustryDynamicsFragment.TAG, result.toString());
        if (result.isScOk()) {
            if (!result.isDataNotFound()) {
                MerchantDTO data = (MerchantDTO) result;
                switch (this.requestType) {
                    case 1:
                        fragment.loadingView.hideView(true);
                        // Items are appended rather than replacing the list, so the group has to
                        // be empty before a fresh load. CategoryCallback empties it when it
                        // rebuilds the groups.
                        fragment.adapter.getGroups().get(groupIndex).addAll(data.object);
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        fragment.adapter.getGroups().get(groupIndex).addAll(data.object);
                        fragment.adapter.notifyDataSetChanged();
                        // Ten or more items keep load-more open with RESET. Fewer, for example 7,
                        // set NO_MORE_DATA.
                        if (data.object != null && data.object.size() >= 10) {
                            fragment.adapter.setLoadMoreState(null, groupIndex, LoadMoreState.RESET);
                        } else {
                            fragment.adapter.setLoadMoreState(null, groupIndex, LoadMoreState.NO_MORE_DATA);
                        }
                        break;
                    case 4:
                        fragment.adapter.getGroups().get(groupIndex).addAll(data.object);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.refreshList.onPullDownRefreshComplete();
                        break;
                }
            } else {
                // When no data comes back, the first load just hides the loading view, a load-more
                // marks the group as finished, and a refresh stops the pull indicator.
                if (1 == requestType) {
                    fragment.loadingView.hideView(true);
                } else if (3 == requestType) {
                    fragment.adapter.setLoadMoreState(null, groupIndex, LoadMoreState.NO_MORE_DATA);
                } else if (4 == requestType) {
                    fragment.refreshList.onPullDownRefreshComplete();
                }
            }
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        // Any requestType other than 1, 3 or 4 leaves the UI unchanged.
        switch (requestType) {
            case 1:
                // Status 1 makes the loading view clickable for a retry through
                // IndustryDynamicsFragment.onClick.
                fragment.loadingView.setStatus(1);
                break;
            case 3:
                // RESET lets the user trigger load-more again; the page goes back so the retry asks
                // for the same page.
                fragment.categories.get(groupIndex).page--;
                fragment.adapter.setLoadMoreState(null, groupIndex, LoadMoreState.RESET);
                break;
            case 4:
                fragment.refreshList.onPullDownRefreshComplete();
                break;
        }
    }

}
