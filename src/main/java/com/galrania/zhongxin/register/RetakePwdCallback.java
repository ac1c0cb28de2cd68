/*
 * Handles the server reply to the phone lookup that starts password recovery in RetakePwdActivity.
 * A good status with data saves the trimmed country code from the reply on the activity. It then
 * asks, in a confirm dialog showing the full number, whether to proceed, and runs
 * RetakeSendCodeCallback on confirm. A not-found status, a bad status, a request failure or no
 * network each dismiss the loading dialog and show a prompt.
 */
package com.galrania.zhongxin.register;

import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class RetakePwdCallback extends JsonResponseHandler {

    final RetakePwdActivity activity;

    RetakePwdCallback(RetakePwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        CustomProgressDialog.dismiss(activity.loadingDialog);
        (new ConfirmDialogBuilder(activity.context))
                .setTitle(activity.resources.getString(R.string.prompt))
                .setMessage(activity.resources.getString(R.string.retake_pwd_comment6))
                .singleButton()
                .setConfirmText(activity.resources.getString(R.string.comfirm))
                .show();
    }

    @Override
    public void onSuccess2(AppType type) {
        if (type.isScOk()) {
            if (type.isDataNotFound()) {
                CustomProgressDialog.dismiss(activity.loadingDialog);
                (new ConfirmDialogBuilder(activity.context))
                        .setTitle(activity.resources.getString(R.string.prompt))
                        .setMessage(activity.resources.getString(R.string.retake_pwd_comment5))
                        .singleButton()
                        .setConfirmText(activity.resources.getString(R.string.comfirm))
                        .show();
            } else {
                // countryCode is later read by RetakePwdClickListener and RetakePwdHandler when
                // codes are sent, resent and checked.
                activity.countryCode = type.object.trim();
                (new ConfirmDialogBuilder(activity.context))
                        .setTitle(activity.resources.getString(R.string.prompt))
                        .setMessage(activity.resources.getString(R.string.register_comment_15,
                                String.format("+%s-%s", activity.countryCode, activity.phone)))
                        .setCancelText(activity.resources.getString(R.string.cancel))
                        .setConfirmText(activity.resources.getString(R.string.comfirm))
                        .setCallback(new RetakeSendCodeCallback(this))
                        .show();
            }
        } else {
            // A bad status reuses the failure path, so both show retake_pwd_comment6.
            onFailure();
        }
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        CustomProgressDialog.dismiss(activity.loadingDialog);
        (new ConfirmDialogBuilder(context))
                .setTitle(activity.resources.getString(R.string.prompt))
                .setMessage(activity.resources.getString(R.string.net_disenable))
                .singleButton()
                .setConfirmText(activity.resources.getString(R.string.comfirm))
                .show();
        // Returns false after the dialog, unlike LoginCallback and RegisterCallback, which return
        // true.
        return false;
    }
}
