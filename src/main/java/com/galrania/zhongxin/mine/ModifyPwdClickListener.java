/*
 * Sends clicks on bt_next_3 to ModifyPwdActivity.submitNewPassword; clicks on any other view are
 * ignored.
 */
package com.galrania.zhongxin.mine;

import android.view.View;

import com.galrania.zhongxin.R;

class ModifyPwdClickListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyPwdClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_next_3:
				activity.submitNewPassword();
				break;
		}
	}
}
