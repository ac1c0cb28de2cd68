/*
 * Handles the clear-history request that JutuanJoinRecordFragment.clearHistory sends. An OK
 * response empties the fragment's history group and redraws the list. A failed request and a
 * response that is not OK both show the same failure toast. onFinished hides the loading
 * indicator.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;

class JoinClearHistoryCallback extends JsonResponseHandler {

    /**
     * Gives access to the fragment's context, adapter and host.
     */
    final JutuanJoinRecordFragment fragment;

    JoinClearHistoryCallback(JutuanJoinRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(fragment.context, R.string.clear_history_record_fail_late_retry);
    }

    @Override
    public void onSuccess2(AppType response) {
        if (response.isScOk()) {
            ToastUtil.showToast(fragment.context, R.string.clear_history_record_success);
            // Only the history group is emptied, and current records stay.
            fragment.adapter.getGroups().get(1).clear();
            fragment.adapter.notifyDataSetChanged();
        } else {
            // A response that is not OK shows the same failure message.
            onFailure();
        }
    }

    /**
     * Hides the loading indicator that clearHistory showed.
     */
    @Override
    public void onFinished(boolean success) {
        fragment.host.showLoading(false, 0, false, null);
    }

}
