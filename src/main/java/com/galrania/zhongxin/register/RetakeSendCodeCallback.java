/*
 * Dialog callback owned by RetakePwdCallback. Dismissing closes the activity's loading dialog.
 * Confirming asks the SMS SDK to send a code to the activity's stored countryCode and phone.
 */
package com.galrania.zhongxin.register;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.ui.CustomProgressDialog;

/**
 * 发送验证码回调
 */
class RetakeSendCodeCallback implements ResultCallback{

	final RetakePwdCallback owner;
	
	/**
	 * 构造函数
	 */
	RetakeSendCodeCallback(RetakePwdCallback owner){
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		CustomProgressDialog.dismiss(owner.activity.loadingDialog);
	}

	@Override
	public void onConfirm() {
		SMSSDK.getVerificationCode(owner.activity.countryCode, owner.activity.phone);
		
	}
}
