/*
 * Applies SMS SDK events, forwarded by RetakePwdSmsEventHandler as what 850 messages, to
 * RetakePwdActivity on this handler's thread. Result -1 advances the flow. Event 2 either just
 * clears the resend flag or, on a first request, shows the number, starts the countdown and moves
 * on. Event 3 moves on after code submission. Any other result carries a Throwable in obj and ends
 * in a prompt whose text depends on the verified flag.
 */
package com.galrania.zhongxin.register;

import android.os.Handler;
import android.os.Message;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class RetakePwdHandler extends Handler {

    final RetakePwdActivity activity;

    RetakePwdHandler(RetakePwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages with any other what value are ignored.
        switch (message.what) {
            case 850:
                int event = message.arg1;
                int result = message.arg2;
                Object obj = message.obj;
                if (result == -1) {
                    switch (event) {
                        case 2:
                            // submitting is true only for a resend. The click listener has already
                            // restarted the countdown, so the step must not advance a second time.
                            if (activity.submitting) {
                                activity.submitting = false;
                            } else {
                                // On a first request, the comment shows the number as
                                // "+code-phone", e.g. code 44 and phone 7700900123 give
                                // "+44-7700900123".
                                CustomProgressDialog.dismiss(activity.loadingDialog);
                                activity.accountComment.setText(activity.getResources().getString(R.string.register_comment_3,
                                        String.format("+%s-%s", activity.countryCode, activity.phone)));
                                activity.startCountdown();
                                activity.nextStep();
                            }
                            break;
                        case 3:
                            CustomProgressDialog.dismiss(activity.loadingDialog);
                            activity.nextStep();
                            break;
                        default:
                            break;
                    }
                } else {
                    ((Throwable) obj).printStackTrace();
                    CustomProgressDialog.dismiss(activity.loadingDialog);
                    int messageId;
                    // verified is cleared after use so that a later error gets
                    // retake_send_msg_err.
                    if (activity.verified) {
                        messageId = R.string.register_comment_14;
                        activity.verified = false;
                    } else {
                        messageId = R.string.retake_send_msg_err;
                    }
                    (new ConfirmDialogBuilder(activity.context))
                            .setTitle(activity.resources.getString(R.string.prompt))
                            .setMessage(activity.resources.getString(messageId))
                            .singleButton()
                            .setConfirmText(activity.resources.getString(R.string.comfirm))
                            .show();
                }
                break;
        }
    }
}
