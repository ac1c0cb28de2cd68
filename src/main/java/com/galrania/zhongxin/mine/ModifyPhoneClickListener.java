/*
 * Drives ModifyPhoneActivity's steps from clicks: picking a country, sending a code to a phone,
 * resending it, and submitting the entered code through SMSSDK. The outcomes arrive later through
 * SmsEventHandler and ModifyPhoneHandler, which read the resending and verifying flags set here.
 */
package com.galrania.zhongxin.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.register.CountryActivity;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class ModifyPhoneClickListener implements View.OnClickListener {
	final ModifyPhoneActivity activity;

	ModifyPhoneClickListener(ModifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_native:
				Intent intent = new Intent(activity.context, CountryActivity.class);
				activity.startActivityForResult(intent, 811);
				break;

			case R.id.bt_next_1:
				activity.checkPhoneAndSend();
				break;

			case R.id.tv_resend:
				// Without a phone or a zone id there is nothing to resend, so the user is sent
				// back a step.
				if (TextUtils.isEmpty(activity.phone)
						|| TextUtils.isEmpty(activity.zoneInfo.getId())) {
					activity.goPreviousStep();
				} else {
					// This flag makes ModifyPhoneHandler skip its step advance; the countdown
					// already starts here.
					activity.resending = true;
					activity.startCountdown();
					SMSSDK.getVerificationCode(activity.zoneInfo.getId(), activity.phone);
				}
				break;

			case R.id.bt_next_2:
				activity.verifying = true;
				activity.verCode = activity.verCodeInput.getText().toString();
				SMSSDK.submitVerificationCode(activity.zoneInfo.getId(),
						activity.phone, activity.verCode);
				activity.loadingDialog = CustomProgressDialog.show(
						activity.context, activity.resources
								.getString(R.string.loading), false, null);
				break;
		}
	}
}
