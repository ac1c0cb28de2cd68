/*
 * Links a ListChoiceDialog to PersonInfoActivity: on confirm it reads the dialog's selection and
 * may call the activity's modifySex, while dismissing the dialog does nothing. It reads the
 * activity's sexView directly, so it depends on that field being reachable from this package.
 */
package com.galrania.zhongxin.mine;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.ui.ListChoiceDialog;

class ModifySexCallback implements ResultCallback {
	final PersonInfoActivity activity;

	private final ListChoiceDialog valueSource;

	ModifySexCallback(PersonInfoActivity activity,
			ListChoiceDialog valueSource) {
		this.activity = activity;
		this.valueSource = valueSource;
	}

	@Override
	public void onConfirm() {
		// modifySex is called only when something is selected and it differs from the trimmed text
		// shown, so re-picking the current value sends nothing.
		String sex = valueSource.getSelected();
		if (null != sex
				&& !sex.equals(activity.sexView.getText().toString().trim())) {
			activity.modifySex(sex);
		}
	}

	@Override
	public void onDismiss() {
	}
}
