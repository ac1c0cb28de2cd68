package com.galrania.zhongxin.ui;

import android.content.DialogInterface;

class ListDismissListener implements DialogInterface.OnCancelListener {
	final ListChoiceDialog owner;

	/**
	 * Instantiates a new dismiss cancel listener.
	 * 
	 * @param listChoiceDialog
	 *            the list choice dialog
	 */
	ListDismissListener(ListChoiceDialog listChoiceDialog) {
		super();
		owner = listChoiceDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// current is cleared only when a cancel listener is present; otherwise a back-press cancel
		// leaves it set.
		if (owner.cancelListener != null) {
			owner.cancelListener.onCancel(dialog);
			ListChoiceDialog.current = null;
		}
	}

}
