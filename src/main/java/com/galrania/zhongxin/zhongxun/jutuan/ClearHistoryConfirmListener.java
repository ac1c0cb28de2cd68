/*
 * Passes a confirmation result to the join-record fragment: confirming clears its history, and
 * dismissing the prompt leaves everything unchanged.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.zhongxin.listener.ResultCallback;

class ClearHistoryConfirmListener implements ResultCallback {

    final JutuanJoinRecordFragment fragment;

    ClearHistoryConfirmListener(JutuanJoinRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.clearHistory();
    }

    @Override
    public void onDismiss() {

    }

}
