package com.galrania.zhongxin.ui;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {
	final ConfirmDialogBuilder owner;

	/**
	 * Instantiates a new dismiss cancel listener.
	 * 
	 * @param confirmDialogBuilder
	 *            the confirm dialog builder
	 */
	DismissCancelListener(ConfirmDialogBuilder confirmDialogBuilder) {
		super();
		owner = confirmDialogBuilder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// current is cleared only when a cancel listener is set; without one a back-press cancel
		// leaves it unchanged.
		if (owner.cancelListener != null) {
			owner.cancelListener.onCancel(dialog);
			ConfirmDialogBuilder.current = null;
		}
	}

}
