/*
 * Handles the server reply to submitNewPassword. A reply whose status passes isScOk shows a prompt
 * that cannot be cancelled, and its confirm button closes the screen through
 * RetakeSuccessCallback. Any other reply, or a failed request, shows a failure prompt; a missing
 * network shows its own prompt. onFinished closes the loading dialog.
 */
package com.galrania.zhongxin.register;

import android.content.Context;

import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.common.AppType;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;

/**
 * 重置密码的网络请求回调接口
 */
class RetakeSubmitCallback extends JsonResponseHandler {

	final RetakePwdActivity activity;
		
	/**
	 * 构造函数
	 * @param activity
	 */
	RetakeSubmitCallback(RetakePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		new ConfirmDialogBuilder(activity.context).setTitle(activity.resources.getString(R.string.prompt))
		.setMessage(activity.resources.getString(R.string.retake_pwd_comment6))
		.singleButton()
		.setConfirmText(activity.resources.getString(R.string.comfirm))
		.show();
	}

	@Override
	public void onSuccess2(AppType appType) {
		LogUtil.info(RetakePwdActivity.logTag, appType.toString());
		// A reply that arrives with a status that is not OK is handled exactly like a request
		// failure.
		if(appType.isScOk()){
			// Not cancelable, so the only way out is the confirm button, which finishes the
			// activity.
			new ConfirmDialogBuilder(activity.context).setTitle(activity.resources.getString(R.string.prompt))
			.setMessage(activity.resources.getString(R.string.retake_pwd_comment7))
			.singleButton()
			.setCancelable(false)
			.setConfirmText(activity.resources.getString(R.string.comfirm))
			.setCallback(new RetakeSuccessCallback(RetakeSubmitCallback.this))
			.show();
		}else{
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean success) {
		// Runs whether or not the request succeeded, so the dialog opened in submitNewPassword is
		// always closed.
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		new ConfirmDialogBuilder(activity.context).setTitle(activity.resources.getString(R.string.prompt))
		.setMessage(activity.resources.getString(R.string.net_disenable))
		.singleButton()
		.setConfirmText(activity.resources.getString(R.string.comfirm))
		.show();
		return true;
	}
}
