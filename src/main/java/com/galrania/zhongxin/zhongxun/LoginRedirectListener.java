/*
 * Opens LoginActivity, with back_icon set to true, when the user confirms the not-logged-in dialog
 * shown by NewestJutuanActivity; dismissing the dialog does nothing.
 */
package com.galrania.zhongxin.zhongxun;

import android.content.Intent;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.register.LoginActivity;

class LoginRedirectListener implements ResultCallback {
	final NewestJutuanActivity activity;

	LoginRedirectListener(NewestJutuanActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当点击确认<br>
	 * {@inheritDoc}
	 * */
	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity.context, LoginActivity.class);
		intent.putExtra("back_icon", true);
		activity.startActivity(intent);
	}

	/**
	 * 当取消或关闭dialog时<br>
	 * {@inheritDoc}
	 * */
	@Override
	public void onDismiss() {
	}
}
