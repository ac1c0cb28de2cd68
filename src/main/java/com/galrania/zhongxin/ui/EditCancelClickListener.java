package com.galrania.zhongxin.ui;

import android.view.View;

class EditCancelClickListener implements View.OnClickListener {
	final EditDialog owner;

	/**
	 * Instantiates a new cancel click listener.
	 *
	 * @param editDialog
	 *            the edit dialog
	 */
	EditCancelClickListener(EditDialog editDialog) {
		super();
		owner = editDialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onDismiss();
		}
		owner.dialog.dismiss();
		EditDialog.current = null;
	}

}
