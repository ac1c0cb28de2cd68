/*
 * Countdown for registration step two. Each tick writes the remaining whole seconds into the
 * fragment's countdownText through countdownFormat. When it finishes, it hides the countdown and
 * shows the resend text again.
 */
package com.galrania.zhongxin.register;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 重新发送验证码的倒计时组件
 */
class Step2CountDownTimer extends CountDownTimer{

	final RegStep2Fragment fragment;
	
	/**
	 * 构造函数
	 * @param fragment
	 * @param millisInFuture
	 * @param countDownInterval
	 */
	public Step2CountDownTimer(RegStep2Fragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.countdownText.setVisibility(View.GONE);
		fragment.resendText.setVisibility(View.VISIBLE);		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction: 42500 ms remaining shows 42.
		fragment.countdownText.setText(String.format(fragment.countdownFormat, millisUntilFinished/1000));		
	}
}
