/*
 * Confirming the logout dialog disconnects the connection manager, clears the application's user
 * entity, then starts LoginActivity from the fragment; dismissing does nothing.
 */
package com.galrania.zhongxin.mine;

import android.content.Intent;

import com.galrania.framework.connection.ConnectionManager;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.register.LoginActivity;

class LogoutCallback implements ResultCallback {
	final MineClickListener clickListener;

	LogoutCallback(MineClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onConfirm() {
		// The disconnect comes before the user entity is cleared, and LoginActivity is started
		// without the back_icon extra that MineFragment.openLogin adds.
		ConnectionManager.getInstance().disconnect();
		ZhongXinApplication.getInstance().setUserEntity(null);
		clickListener.fragment.startActivity(new Intent(
				clickListener.fragment.context, LoginActivity.class));
	}

	@Override
	public void onDismiss() {
	}
}
