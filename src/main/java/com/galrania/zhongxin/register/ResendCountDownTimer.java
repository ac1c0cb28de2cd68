/*
 * Countdown for the password-reset screen. Each tick writes the remaining whole seconds into
 * RetakePwdActivity.countdownText through countdownFormat. When it finishes, it hides the
 * countdown and shows the resend text again, undoing what startCountdown set.
 */
package com.galrania.zhongxin.register;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 重设密码界面重新发送验证码的倒计时组件
 */
class ResendCountDownTimer extends CountDownTimer{

	final RetakePwdActivity activity;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param millisInFuture
	 * @param countDownInterval
	 */
	public ResendCountDownTimer(RetakePwdActivity activity, long millisInFuture, long countDownInterval) {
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
		// Integer division drops the fraction: 42500 ms remaining shows 42.
		activity.countdownText.setText(String.format(activity.countdownFormat, millisUntilFinished/1000));		
	}
}
