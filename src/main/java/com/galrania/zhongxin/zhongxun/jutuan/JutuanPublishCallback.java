/*
 * Handles the reply to publishing a group buy. On success it closes any open JutuanMineActivity
 * and JutuanPublishActivity screens and opens a new JutuanMineActivity with check_type 0. On a
 * rejected request it toasts the server's message, or a generic retry hint when no usable message
 * came back. Network failures and missing connectivity each get their own toast. The publish
 * screen's loading dialog is dismissed in onFinished.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class JutuanPublishCallback extends JsonResponseHandler {

	final JutuanPublishActivity publishActivity;

	JutuanPublishCallback(JutuanPublishActivity activity) {
		publishActivity = activity;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(publishActivity.context, R.string.net_error);
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(JutuanPublishActivity.TAG, res.toString());
		if (res.isScOk()) {
			// close old activity
			ActivityStack.getInstance().finishActivitiesOf(
					JutuanMineActivity.class);
			// The publish screen is finished too, together with any older list screen, so the user
			// lands on a fresh list rather than back on the form.
			ActivityStack.getInstance().finishActivitiesOf(
					JutuanPublishActivity.class);
			// enter new activity
			Intent intent = new Intent(publishActivity.context,
					JutuanMineActivity.class);
			intent.putExtra("check_type", 0);
			publishActivity.startActivity(intent);
		} else {
			// A message that is empty or is the literal text "null" counts as absent, so the user
			// never sees the word null.
			if (res.message == null || TextUtils.isEmpty(res.message)
					|| res.message.equals("null")) {
				ToastUtil.showToast(publishActivity.context,
						R.string.fail_later_retry);
			} else {
				ToastUtil.showToast(publishActivity.context, res.message);
			}
		}
	}

	@Override
	public void onFinished(boolean ok) {
		// The base class's onFinished runs first; the dialog is then dismissed whatever the
		// outcome.
		super.onFinished(ok);
		CustomProgressDialog.dismiss(publishActivity.loadingDialog);
	}

	@Override
	public boolean handleNoNetwork(final Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}

}
