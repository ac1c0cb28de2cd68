/*
 * Handles clicks in ZixunMineActivity; only the clear-history view reacts, by showing a
 * confirmation whose confirm calls the activity's clearHistory through ClearHistoryDialogListener.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.view.View;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

class ClearHistoryClickListener implements View.OnClickListener {
    final ZixunMineActivity activity;
    ClearHistoryClickListener(final ZixunMineActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_history:
                // setCancelable(false) makes the dialog close only through its buttons; the
                // listener gets this handler so it can reach the activity.
                new ConfirmDialogBuilder(activity.context)
                        .setCancelable(false)
                        .setConfirmText(
                                activity.getResources().getString(
                                        R.string.comfirm))
                        .setCancelText(activity.getResources().getString(R.string.cancel))
                        .setMessage(activity.getResources().getString(
                                R.string.clear_history_record_zixun_hint))
                        .setCallback(new ClearHistoryDialogListener(this)).show();
                break;

            default:
                break;
        }
    }
}
