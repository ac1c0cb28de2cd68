/*
 * Opens the login screen through MineFragment.openLogin when the not-logged-in prompt is
 * confirmed; dismissing it does nothing.
 */
package com.galrania.zhongxin.mine;

import com.galrania.zhongxin.listener.ResultCallback;

class LoginCallback implements ResultCallback {
	final MineFragment fragment;

	LoginCallback(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		fragment.openLogin();
	}

	@Override
	public void onDismiss() {
	}
}
