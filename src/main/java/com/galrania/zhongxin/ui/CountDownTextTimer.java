package com.galrania.zhongxin.ui;

import android.os.CountDownTimer;

class CountDownTextTimer extends CountDownTimer {
	final CountDownTextView view;

	public CountDownTextTimer(CountDownTextView countdowntextview, long l, long l1) {
		super(l, l1);
		view = countdowntextview;
	}

	/**
	 * The display is set to 0 before the callback runs, and the callback may be null.
	 */
	@Override
	public void onFinish() {
		view.setDateTime(0L);
		if(view.callback != null)
			view.callback.onFinished();
	}

	@Override
	public void onTick(long l) {
		view.setDateTime(l);
	}
}
