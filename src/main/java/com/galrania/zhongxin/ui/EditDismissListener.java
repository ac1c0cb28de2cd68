package com.galrania.zhongxin.ui;

import android.content.DialogInterface;

class EditDismissListener implements DialogInterface.OnCancelListener {
	final EditDialog owner;

	/**
	 * Instantiates a new dismiss cancel listener.
	 * 
	 * @param editDialog
	 *            the edit dialog
	 */
	EditDismissListener(EditDialog editDialog) {
		super();
		owner = editDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.cancelListener != null) {
			owner.cancelListener.onCancel(dialog);
			EditDialog.current = null;
		}
	}

}
