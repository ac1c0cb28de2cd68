/*
 * Counts down the resend wait on ModifyPhoneActivity, updating the countdown text on each tick.
 * When time runs out it swaps the countdown text for the resend link. The duration and interval
 * come from the constructor.
 */
package com.galrania.zhongxin.mine;

import android.os.CountDownTimer;
import android.view.View;

class ResendCountDownTimer extends CountDownTimer {
	final ModifyPhoneActivity activity;

	public ResendCountDownTimer(ModifyPhoneActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.countdownText.setVisibility(View.GONE);
		activity.resendText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// countdownFormat receives whole seconds left; 59500 ms shows 59.
		activity.countdownText.setText(String.format(activity.countdownFormat, millisUntilFinished / 1000));
	}
}
