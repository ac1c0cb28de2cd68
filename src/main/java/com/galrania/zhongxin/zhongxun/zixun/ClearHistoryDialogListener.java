/*
 * Receives the clear-history dialog result: confirm clears the activity's history through the
 * click handler, and dismissing does nothing.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.zhongxin.listener.ResultCallback;

class ClearHistoryDialogListener implements ResultCallback {
    final ClearHistoryClickListener parent;
    ClearHistoryDialogListener(final ClearHistoryClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onConfirm() {
        parent.activity.clearHistory();
    }

    @Override
    public void onDismiss() {
    }
}
