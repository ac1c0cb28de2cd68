/*
 * Turns a confirmed dialog into an empty message with the stored what code on PersonInfoActivity's
 * handler, so the handler runs the matching action; dismissing sends nothing.
 */
package com.galrania.zhongxin.mine;

import com.galrania.zhongxin.listener.ResultCallback;

class SendMessageCallback implements ResultCallback {
	final PersonInfoActivity activity;

	private final int messageWhat;

	SendMessageCallback(PersonInfoActivity activity, int messageWhat) {
		this.activity = activity;
		this.messageWhat = messageWhat;
	}

	@Override
	public void onConfirm() {
		activity.handler.sendEmptyMessage(messageWhat);
	}

	@Override
	public void onDismiss() {
	}
}
