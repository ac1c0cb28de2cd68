/*
 * Handles the reply to ModifyPwdActivity's new-password request and dismisses the loading dialog
 * on every path shown. An ok status without the data-not-found flag shows a success toast and
 * finishes the top activity; any non-ok status goes through onFailure's toast.
 */
package com.galrania.zhongxin.mine;

import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class ModifyPwdCallback extends JsonResponseHandler {
	final ModifyPwdActivity activity;

	ModifyPwdCallback(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		CustomProgressDialog.dismiss(activity.loadingDialog);
		ToastUtil.showToast(activity.context, activity.resources.getString(R.string.retake_pwd_comment6));
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(ModifyPwdActivity.TAG, res.toString());
		CustomProgressDialog.dismiss(activity.loadingDialog);
		if (res.isScOk()) {
			// An ok reply flagged as data-not-found shows no toast and leaves the screen open,
			// with the dialog already gone.
			if (!res.isDataNotFound()) {
				ToastUtil.showToast(activity.context, activity.resources.getString(R.string.retake_pwd_comment7));
				ActivityStack.getInstance().finishTopActivity();
			}
		} else {
			onFailure();
		}
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		CustomProgressDialog.dismiss(activity.loadingDialog);
		ToastUtil.showToast(activity.context, activity.getString(R.string.net_disenable));
		return true;
	}
}
