package com.galrania.zhongxin.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ConfirmDialogBuilder owner;

	/**
	 * Instantiates a new cancel click listener.
	 * 
	 * @param confirmDialogBuilder
	 *            the confirm dialog builder
	 */
	CancelClickListener(ConfirmDialogBuilder confirmDialogBuilder) {
		super();
		owner = confirmDialogBuilder;
	}

	@Override
	public void onClick(View v) {
		// Cancel reports onDismiss, not onConfirm, then closes the dialog and clears current
		// either way.
		if (owner.listener != null) {
			owner.listener.onDismiss();
		}
		owner.dialog.dismiss();
		ConfirmDialogBuilder.current = null;
	}

}
