package com.galrania.zhongxin.ui;

import android.view.View;

class ListConfirmClickListener implements View.OnClickListener {
	final ListChoiceDialog owner;

	/**
	 * Instantiates a new confirm click listener.
	 * 
	 * @param listChoiceDialog
	 *            the list choice dialog
	 */
	ListConfirmClickListener(ListChoiceDialog listChoiceDialog) {
		super();
		owner = listChoiceDialog;
	}

	@Override
	public void onClick(View v) {
		// Unlike cancel, confirm leaves ListChoiceDialog.current set after closing the dialog.
		if (owner.listener != null) {
			owner.listener.onConfirm();
		}
		owner.dialog.dismiss();
	}

}
