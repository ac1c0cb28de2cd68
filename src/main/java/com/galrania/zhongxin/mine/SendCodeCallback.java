/*
 * On confirm, asks SMSSDK to send a verification code for the activity's selected zone and phone
 * number, then shows a progress dialog kept in the activity's loadingDialog; declining does
 * nothing.
 */
package com.galrania.zhongxin.mine;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class SendCodeCallback implements ResultCallback {
	final ModifyPhoneActivity activity;

	SendCodeCallback(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// resending is not set here, so the handler takes the full path and dismisses this
		// dialog.
		SMSSDK.getVerificationCode(activity.zoneInfo.getId(), activity.phone);
		activity.loadingDialog = CustomProgressDialog.show(activity.context,
				activity.getResources().getString(R.string.deal_submit_ver_code), false, null);
	}

	/**
	 * Declining leaves the phone number and every dialog untouched.
	 */
	@Override
	public void onDismiss() {
	}
}
