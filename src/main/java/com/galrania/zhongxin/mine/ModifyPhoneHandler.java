/*
 * Processes the SMS results that SmsEventHandler posts with what 850, the event in arg1, the
 * result in arg2 and the data in obj; other what values are ignored. A result of -1 takes the
 * success path. There, event 2 either just clears the resend flag or dismisses the loading dialog,
 * shows the target number, starts the countdown and advances a step, while event 3 calls
 * bindPhone. Any other result is an error, and its obj is treated as a Throwable.
 */
package com.galrania.zhongxin.mine;

import android.os.Handler;
import android.os.Message;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class ModifyPhoneHandler extends Handler {
	final ModifyPhoneActivity activity;

	ModifyPhoneHandler(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		if (msg.what == 850) {
			if (result == -1) {
				switch (event) {
					case 2:
						if (activity.resending) {
							activity.resending = false;
							break;
						}
						CustomProgressDialog.dismiss(activity.loadingDialog);
						// Zone "44" and phone "7000" produce "+44-7000" for the hint.
						String hintMsg = activity.getResources().getString(R.string.register_comment_3, String.format("+%s-%s", activity.zoneInfo.getId(), activity.phone));
						activity.accountCommentText.setText(hintMsg);
						activity.startCountdown();
						activity.goNextStep();
						break;
					case 3:
						activity.bindPhone();
						break;
				}
			} else {
				// 出错处理
				((Throwable) data).printStackTrace();
				CustomProgressDialog.dismiss(activity.loadingDialog);
				int resId;
				// The verifying flag selects the message and is reset here, so it affects only one
				// error.
				if (activity.verifying) {
					resId = R.string.register_comment_14;
					activity.verifying = false;
				} else {
					resId = R.string.retake_send_msg_err;
				}

				new ConfirmDialogBuilder(activity.context)
						.setTitle(activity.resources.getString(R.string.prompt))
						.setMessage(activity.resources.getString(resId))
						.singleButton()
						.setConfirmText(activity.resources.getString(R.string.comfirm))
						.show();
			}
		}
	}
}
