/*
 * Routes clicks across the password recovery steps in RetakePwdActivity: requesting a code,
 * resending it, submitting the typed code and submitting the new password. It sets the submitting
 * and verified flags that RetakePwdHandler reads when the SDK answers. This lets the handler match
 * each answer to the click that caused it.
 */
package com.galrania.zhongxin.register;

import android.text.TextUtils;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class RetakePwdClickListener implements View.OnClickListener {

    final RetakePwdActivity activity;

    RetakePwdClickListener(RetakePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next_1:
                activity.requestVerifyCode();
                break;
            case R.id.tv_resend:
                // With no phone or country code there is nothing to resend to, so the flow goes
                // back a step.
                if (TextUtils.isEmpty(activity.phone) || TextUtils.isEmpty(activity.countryCode)) {
                    activity.prevStep();
                } else {
                    // submitting marks this request as a resend, so the handler's event 2 branch
                    // only clears the flag instead of advancing again.
                    activity.submitting = true;
                    activity.startCountdown();
                    SMSSDK.getVerificationCode(activity.countryCode, activity.phone);
                }
                break;
            case R.id.bt_next_2:
                // verified makes an error from this submission use register_comment_14 instead of
                // retake_send_msg_err in RetakePwdHandler.
                activity.verified = true;
                activity.pendingCode = activity.verCodeInput.getText().toString();
                SMSSDK.submitVerificationCode(activity.countryCode, activity.phone, activity.pendingCode);
                // The dialog is stored on the activity so RetakePwdHandler can dismiss it when the
                // SDK replies.
                activity.loadingDialog = CustomProgressDialog.show(activity.context, activity.resources
                        .getString(R.string.deal_verify_validation), false, null);
                break;
            case R.id.bt_next_3:
                activity.submitNewPassword();
                break;
            default:
                break;
        }
    }
}
