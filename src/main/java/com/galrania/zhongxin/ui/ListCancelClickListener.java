package com.galrania.zhongxin.ui;

import android.view.View;

class ListCancelClickListener implements View.OnClickListener {
	final ListChoiceDialog owner;

	/**
	 * Instantiates a new cancel click listener.
	 *
	 * @param listChoiceDialog
	 *            the list choice dialog
	 */
	ListCancelClickListener(ListChoiceDialog listChoiceDialog) {
		super();
		owner = listChoiceDialog;
	}

	@Override
	public void onClick(View v) {
		// Cancel reports onDismiss to the listener, then closes the dialog and clears current.
		if (owner.listener != null) {
			owner.listener.onDismiss();
		}
		owner.dialog.dismiss();
		ListChoiceDialog.current = null;
	}

}
