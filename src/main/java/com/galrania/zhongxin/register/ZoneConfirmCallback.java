/*
 * Confirm handler for the mobile-number dialog from Step1ClickListener. Confirming requests an SMS
 * code, stores zone_num and mobile_num in the host for step two, shows a loading dialog and
 * advances. Dismissing does nothing.
 */
package com.galrania.zhongxin.register;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.ResultCallback;

/**
 * 验证国家手机号码的回调接口
 */
class ZoneConfirmCallback implements ResultCallback{
	final Step1ClickListener listener;
	
	/** 输入的手机号码 */
	private final String mobile;
	
	/**
	 * 构造函数
	 */
	ZoneConfirmCallback(Step1ClickListener listener,String mobile){
		this.listener = listener;
		this.mobile = mobile;
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onConfirm() {
		// The code is requested even when there is no host, but storing the values and changing
		// step need one.
		SMSSDK.getVerificationCode(listener.fragment.selectedZone.getId(), mobile);
		if(listener.fragment.host != null){
			listener.fragment.host.putValue("zone_num", listener.fragment.selectedZone.getId());
			listener.fragment.host.putValue("mobile_num", mobile);
			listener.fragment.host.showLoading(true,listener.fragment.resources.getString(R.string.deal_submit_ver_code));
			listener.fragment.host.nextStep();
		}
	}
}
