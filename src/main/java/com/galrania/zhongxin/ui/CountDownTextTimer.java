/*
 * Drives a CountDownTextView. Each tick shows the remaining milliseconds, and finishing shows
 * zero, since the last tick may stay above it, before calling the view's callback if one is set.
 */
package com.galrania.zhongxin.ui;

import android.os.CountDownTimer;

class CountDownTextTimer extends CountDownTimer {
	final CountDownTextView view;

	public CountDownTextTimer(CountDownTextView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onFinish() {
		view.setDateTime(0L);
		if(view.callback != null)
			view.callback.onFinished();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setDateTime(millisUntilFinished);
	}
}
