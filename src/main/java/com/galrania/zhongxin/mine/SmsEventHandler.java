/*
 * Wraps each SMS SDK event, result and data into a what-850 Message and posts it to
 * ModifyPhoneActivity's handler, so the results are processed on that handler's thread.
 */
package com.galrania.zhongxin.mine;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
	final ModifyPhoneActivity activity;

	SmsEventHandler(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	// 把短信SDK的回调结果转交给handler处理
	@Override
	public void afterEvent(int event, int result, Object data) {
		Message msg = new Message();
		msg.what = 850;
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		activity.handler.sendMessage(msg);
	}
}
