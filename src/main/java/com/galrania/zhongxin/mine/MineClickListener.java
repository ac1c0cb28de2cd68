/*
 * Routes clicks on the fragment's login, avatar, register and logout views by view id; any other
 * id falls to the empty default. Login and avatar clicks go to MineFragment, while logout only
 * asks for confirmation and leaves the sign-out itself to LogoutCallback.
 */
package com.galrania.zhongxin.mine;

import android.content.Intent;
import android.view.View;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.register.RegisterActivity;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

class MineClickListener implements View.OnClickListener {
	final MineFragment fragment;

	MineClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_login:
				fragment.openLogin();
				break;
			case R.id.averator_layout:
				fragment.openPersonInfo();
				break;
			case R.id.btn_register:
				intent = new Intent(fragment.getActivity(), RegisterActivity.class);
				fragment.getActivity().startActivity(intent);
				break;
			case R.id.btn_logout:
				// LogoutCallback gets this listener and reaches the fragment through its fragment
				// field.
				new ConfirmDialogBuilder(fragment.context)
						.setTitle(fragment.getString(R.string.prompt))
						.setMessage(
								fragment.getString(R.string.logout_dialog_content))
						.setCallback(new LogoutCallback(this)).show();
				break;
			default:
		}
	}

}
