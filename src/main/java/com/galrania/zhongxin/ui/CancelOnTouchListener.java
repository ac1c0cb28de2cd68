package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;

class CancelOnTouchListener implements android.view.View.OnTouchListener {
	private final boolean cancelable;
	private final CustomProgressDialog dialog;

	CancelOnTouchListener(boolean flag, CustomProgressDialog customprogressdialog) {
		cancelable = flag;
		dialog = customprogressdialog;
	}

	/**
	 * Cancels on any touch action, including ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if(cancelable) {
			dialog.cancel();
		}

		return false;
	}
}
