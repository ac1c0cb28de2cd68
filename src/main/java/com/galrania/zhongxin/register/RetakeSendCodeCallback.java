package com.galrania.zhongxin.register;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.listener.ResultCallback;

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

	}

	@Override
	public void onConfirm() {
		SMSSDK.getVerificationCode(owner.activity.countryCode, owner.activity.phone);
		
	}
}
