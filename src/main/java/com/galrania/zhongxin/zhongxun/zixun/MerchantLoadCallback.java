/*
 * Handles one page of merchants for ChooseMerchantActivity, where loadMode separates initial load,
 * pull-down refresh and load more. Modes 1 and 2 replace the list and stamp lastRefreshTime, while
 * load more appends. On a load-more failure, or on an empty page above 0, the activity's mPageIdx
 * is stepped back so the next load more asks for the same page. onFinished then ends the matching
 * pull header or footer.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.MerchantDTO;

class MerchantLoadCallback extends JsonResponseHandler {
    final ChooseMerchantActivity activity;
    // 1: initial load, 2: pull-down refresh, 3: load more
    private final int loadMode;
    /**
     * Page this request asked for; only pages above 0 report running out of data.
     */
    private final int pageIndex;

    MerchantLoadCallback(final ChooseMerchantActivity activity,
                         Class<? extends AppType> clazz, int loadMode, int pageIndex) {
        super(clazz);
        this.activity = activity;
        this.loadMode = loadMode;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFailure() {
        if (loadMode == 1) {
            activity.mStatusView.setStatus(1);
        } else if (loadMode == 3) {
            // Load more had already counted the page up; undoing it makes a retry repeat the same
            // page.
            activity.mPageIdx -= 1;
            ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
        } else {
            ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
        }
    }

    @Override
    public void onSuccess2(AppType jsonType) {
        LogUtil.info(ChooseMerchantActivity.TAG, jsonType.toString());
        if (jsonType.isScOk()) {
            MerchantDTO dto = (MerchantDTO) jsonType;
            if (loadMode != 3) {
                activity.lastRefreshTime = System.currentTimeMillis(); //刷新最后刷新的时间
                // Clearing before the append below turns modes 1 and 2 into a replace.
                activity.mMerchantAdapter.setItems(null);
            }
            if (loadMode == 1) {
                activity.mStatusView.hideView(true); //隐藏loading界面
            }
            activity.mMerchantAdapter.appendItems(dto.object);

            boolean noMoreData = jsonType.isDataNotFound();
            // A data-not-found status marks the end, so the list is told there is no more data.
            activity.mRefreshList.setHasMoreData(!noMoreData);
            // Example: load more for page 3 that finds no data shows the toast and takes mPageIdx
            // down by one; an empty page 0 only leaves the list empty.
            if (noMoreData && pageIndex > 0) {
                ToastUtil.showToast(activity.context,activity.getString(R.string.load_more_none));
                activity.mPageIdx -= 1;
            }
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean success) {
        // Mode 1 has no pull gesture to end, so only modes 2 and 3 complete a header or footer.
        if (loadMode == 2) {
            activity.mRefreshList.onPullDownRefreshComplete();
        } else if (loadMode == 3) {
            activity.mRefreshList.onPullUpRefreshComplete();
        }
    }


}
