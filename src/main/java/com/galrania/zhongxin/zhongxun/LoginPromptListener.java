/*
 * Answers a login prompt: confirming opens the login screen from the owning fragment's activity
 * with the back_icon extra set to true, and dismissing does nothing.
 */
package com.galrania.zhongxin.zhongxun;

import android.content.Intent;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.register.LoginActivity;

class LoginPromptListener implements ResultCallback
{
	final ZhongXinFragment owner;
	LoginPromptListener(ZhongXinFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onConfirm()
	{
		// 登陆
		Intent intent = new Intent(owner.context, LoginActivity.class);
		intent.putExtra("back_icon", true);
		owner.getActivity().startActivity(intent);
	}
	@Override
	public void onDismiss()
	{
	}
}
