package com.galrania.zhongxin.ui;

import android.view.View;

class EditConfirmClickListener implements View.OnClickListener {
	final EditDialog owner;

	/**
	 * Instantiates a new confirm click listener.
	 * 
	 * @param editDialog
	 *            the edit dialog
	 */
	EditConfirmClickListener(EditDialog editDialog) {
		super();
		owner = editDialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onConfirm();
		}
		owner.dialog.dismiss();
		EditDialog.current = null;
	}

}
