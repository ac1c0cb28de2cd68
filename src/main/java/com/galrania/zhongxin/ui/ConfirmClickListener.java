package com.galrania.zhongxin.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialogBuilder owner;

	/**
	 * Instantiates a new confirm click listener.
	 * 
	 * @param confirmDialogBuilder
	 *            the confirm dialog builder
	 */
	ConfirmClickListener(ConfirmDialogBuilder confirmDialogBuilder) {
		super();
		owner = confirmDialogBuilder;
	}

	@Override
	public void onClick(View v) {
		// The confirm callback runs before the dialog closes; with no listener it just closes.
		// current is cleared either way.
		if (owner.listener != null) {
			owner.listener.onConfirm();
		}
		owner.dialog.dismiss();
		ConfirmDialogBuilder.current = null;
	}

}
