/*
 * Confirm handler for the reset-success prompt: confirming finishes whichever activity is on top
 * of ActivityStack, and dismissing does nothing.
 */
package com.galrania.zhongxin.register;

import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.listener.ResultCallback;

/**
 * 重置密码成功提示的点击回调
 */
class RetakeSuccessCallback implements ResultCallback{

	final RetakeSubmitCallback owner;
	
	/**
	 * 构造函数
	 */
	RetakeSuccessCallback(RetakeSubmitCallback owner){
		this.owner = owner;
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onConfirm() {
		ActivityStack.getInstance().finishTopActivity();
	}
}
