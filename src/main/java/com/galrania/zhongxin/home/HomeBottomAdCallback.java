/*
 * Handles one page of bottom ads requested by the fragment's pull-up load. The fragment advances
 * pageIndex before sending, and this callback rolls it back when the page fails or comes back
 * empty, so the next pull-up asks for the same page again. It appends rows to the ad adapter and
 * turns off further loading at the last page.
 */
package com.galrania.zhongxin.home;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.HomeBottomAdDTO;

class HomeBottomAdCallback extends JsonResponseHandler {
    final HomeFragment fragment;
    /**
     * Page number this request asked for; on an empty reply, page 0 is never rolled back.
     */
    private final int pageNum;

    HomeBottomAdCallback(HomeFragment fragment, Class<? extends AppType> dtoType, int pageNum) {
        super(dtoType);
        this.fragment = fragment;
        this.pageNum = pageNum;
    }

    @Override
    public void onFailure() {
        fragment.pageIndex--;
        ToastUtil.showToast(fragment.context, R.string.load_more_data_fail);
    }

    @Override
    public void onSuccess2(AppType dto) {
        if (dto.isScOk()) {
            if (dto.isDataNotFound()) {
                fragment.refreshListView.setHasMoreData(false);
                if (pageNum > 0)
                    fragment.pageIndex--;
                return;
            }

            HomeBottomAdDTO moreAdvDTO = (HomeBottomAdDTO) dto;
            //底部广告对象
            if (moreAdvDTO.object.billboards != null && !moreAdvDTO.object.billboards.isEmpty()) {
                fragment.adAdapter.appendItems(moreAdvDTO.object.billboards.get(0).advertisements);
                // A page shorter than pageSize is the last one: with pageSize 10, a reply of 7 ads
                // ends loading, while exactly 10 allows another pull-up.
                if ((moreAdvDTO.object.billboards.get(0).advertisements != null)
                        && (moreAdvDTO.object.billboards.get(0).advertisements.size() < HomeFragment.pageSize)) {
                    fragment.refreshListView.setHasMoreData(false);
                }
            } else {
                fragment.refreshListView.setHasMoreData(false);
            }
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean succeed) {
        // Ends the pull-up footer state whichever outcome succeed reports.
        fragment.refreshListView.onPullUpRefreshComplete();
    }
}
