/*
 * Handles one page of the offer list and remembers which page it was created for. Page 0 clears
 * the adapter and stamps lastUpdateTime, while later pages append. A failure or an empty later
 * page decrements pageIndex, so the next scroll asks for that page again. onFinished ends the
 * header or footer indicator that matches the page.
 */
package com.galrania.zhongxin.youhui;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.YouhuiDTO;

class YouhuiListCallback extends JsonResponseHandler {

    final YouhuiActivity activity;
    private final int page;

    YouhuiListCallback(YouhuiActivity activity, Class clazz, int page) {
        super(clazz);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailure() {
        // Page 0 is left alone because onPullDownToRefresh resets pageIndex to 0; a failed page 3,
        // by contrast, moves pageIndex from 3 back to 2.
        if (page != 0)
            activity.pageIndex--;
        ToastUtil.showToast(activity.context, R.string.load_fail_later_retry);
    }

    @Override
    public void onSuccess2(AppType data) {
        LogUtil.info(activity.tag, "onSuccess:" + data.toString());
        if (data.isScOk()) {
            final YouhuiDTO dto = (YouhuiDTO) data;
            if (page == 0) {
                activity.lastUpdateTime = System.currentTimeMillis();
                activity.adapter.setItems(null);
            }
            activity.adapter.appendItems(dto.object);
            final boolean hasNoMoreData = data.isDataNotFound();// 没有更多数据?
            activity.refreshGrid.setHasMoreData(!hasNoMoreData);

            // The "no more" toast and the rollback apply only to later pages; an empty page 0
            // leaves an empty grid with further loading switched off.
            if (hasNoMoreData && page > 0) {
                ToastUtil
                        .showToast(activity.context, activity.getString(R.string.load_more_none));
                activity.pageIndex--;
            }
        } else {
            onFailure();
        }
    }

    @Override
    public void onFinished(boolean isSuccess) {
        if (page == 0)
            activity.refreshGrid.onPullDownRefreshComplete();
        else
            activity.refreshGrid.onPullUpRefreshComplete();
    }
}
