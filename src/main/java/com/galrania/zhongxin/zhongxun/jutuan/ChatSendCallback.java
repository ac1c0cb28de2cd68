/*
 * Handles the server reply to a chat message sent from ChatGroupActivity. A reply whose isScOk()
 * is true shows the success toast and closes the top activity. Anything else shows the failure
 * toast. onFinished dismisses the activity's loading dialog in every case.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class ChatSendCallback extends JsonResponseHandler {

	final ChatGroupActivity activity;
	
	ChatSendCallback(ChatGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context, R.string.chat_message_send_fail);
	}

	@Override
	public void onSuccess2(AppType result) {
		LogUtil.info(activity.TAG, result.toString());

		if (result.isScOk()) {
			ToastUtil.showToast(activity.context, R.string.chat_message_send_success);

			ActivityStack.getInstance().finishTopActivity();
		} else {
			// A reply that arrives but carries a non-OK status gets the same toast as a failed
			// request.
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean success) {
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}

}
