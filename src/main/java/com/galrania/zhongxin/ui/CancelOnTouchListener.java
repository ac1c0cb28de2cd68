/*
 * Cancels the progress dialog when its content is touched, but only if it was made cancelable;
 * returning false lets the touch reach other handlers.
 */
package com.galrania.zhongxin.ui;

import android.view.MotionEvent;
import android.view.View;

class CancelOnTouchListener implements View.OnTouchListener {
	private final boolean cancelable;
	private final CustomProgressDialog dialog;

	CancelOnTouchListener(boolean cancelable, CustomProgressDialog dialog) {
		this.cancelable = cancelable;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(cancelable) {
			dialog.cancel();
		}

		return false;
	}
}
