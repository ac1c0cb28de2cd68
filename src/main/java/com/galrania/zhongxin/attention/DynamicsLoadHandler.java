/*
 * Handles a page of company dynamics for BusinessDynamicsFragment, with the behaviour set by the
 * load type: 1 is a full load behind the status view, 2 is a pull-down and 3 is a pull-up for the
 * next page. Types 1 and 2 replace the list and record lastUpdateTime, while type 3 appends. A
 * failed or empty later page steps pageIndex back so the same page is requested next time.
 * onFinished ends whichever indicator the load type uses.
 */
package com.galrania.zhongxin.attention;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.CompanyDynamicsDTO;

class DynamicsLoadHandler extends JsonResponseHandler {

    final BusinessDynamicsFragment host;

    /**
     * The load type decides how a failure is reported, whether the list is replaced, and which
     * indicator onFinished ends.
     */
    private final int loadType;

    private final int page;

    DynamicsLoadHandler(BusinessDynamicsFragment host,
       Class<? extends AppType> dtoClass, int loadType, int page) {
        super(dtoClass);
        this.host = host;
        this.loadType = loadType;
        this.page = page;
    }

    @Override
    public void onFailure() {
        if (loadType == 1)
            host.statusView.setStatus(1);
        else if (loadType == 3) {
            // The failed page never arrived, so pageIndex steps back one: if it was 3 it becomes
            // 2, and the next pull-up asks for page 3 again.
            host.pageIndex =
                    host.pageIndex - 1;
            ToastUtil.showToast(host.context,
                    R.string.load_more_data_fail);
        } else {
            ToastUtil.showToast(host.context,
                    R.string.load_fail_later_retry);
        }
    }

    @Override
    public void onSuccess2(AppType result) {
        LogUtil.info(BusinessDynamicsFragment.TAG, result.toString());
        if (result.isScOk()) {
            CompanyDynamicsDTO dto =
                    (CompanyDynamicsDTO) result;
            // Clearing before appending makes full loads and pull-downs replace the list rather
            // than extend it.
            if (loadType != 3) {
                host.lastUpdateTime = System.currentTimeMillis();
                host.adapter.setItems(null);
            }

            if (loadType == 1)
                host.statusView.hideView(true);

            host.adapter.appendItems(dto.object);
            boolean noData = result.isDataNotFound();
            // A reply with no data turns off further pull-up loading.
            host.refreshListView.setHasMoreData(!noData);

            // Only an empty later page shows a toast and steps back; an empty page 0 just leaves
            // the list empty.
            if (noData && page > 0) {
                ToastUtil.showToast(host.context,
                        host.getString(R.string.load_more_none));

                host.pageIndex =
                        host.pageIndex - 1;
            }
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        // Type 1 has no pull indicator to close, so it only clears isLoading.
        if (loadType == 2)
            host.refreshListView.onPullDownRefreshComplete();
        else if (loadType == 3)
            host.refreshListView.onPullUpRefreshComplete();
        else
            host.isLoading = false;
    }
}
