/*
 * Handles the server's reply to the phone change request for ModifyPhoneActivity. On an ok status
 * it shows a toast, returns the new phone and zone id to the caller with result code 2, and
 * finishes the top activity. Otherwise it shows the server's message, or a generic one, in a
 * single-button dialog. A network failure gets a dialog and no network gets a toast, and the
 * loading dialog is dismissed when the request finishes.
 */
package com.galrania.zhongxin.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class ModifyPhoneCallback extends JsonResponseHandler {
	final ModifyPhoneActivity activity;
	private final String newPhone;

	ModifyPhoneCallback(ModifyPhoneActivity activity, String newPhone) {
		this.activity = activity;
		this.newPhone = newPhone;
	}

	@Override
	public void onFailure() {
		new ConfirmDialogBuilder(activity.context)
				.setMessage(activity.resources.getString(R.string.net_failure))
				.singleButton().show();
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(ModifyPhoneActivity.TAG, res.toString());
		if (res.isScOk()) {
			ToastUtil.showToast(activity.context, R.string.modify_phone_comment4);
			Intent intent = new Intent();
			intent.putExtra("new_phone", newPhone);
			intent.putExtra("new_zone_code", activity.zoneInfo.getId());
			activity.setResult(2, intent);
			ActivityStack.getInstance().finishTopActivity();
		} else {
			// A message is shown only if it is non-empty, not the literal text "null" and not just
			// whitespace; a message of "  " or "null" falls back to modify_phone_comment3.
			if (!TextUtils.isEmpty(res.getMessage())
					&& !res.getMessage().equals("null")
					&& !TextUtils.isEmpty(res.getMessage().trim())) {
				new ConfirmDialogBuilder(activity.context)
						.setMessage(res.getMessage()).singleButton().show();
			} else {
				new ConfirmDialogBuilder(activity.context)
						.setMessage(
								activity.resources
										.getString(R.string.modify_phone_comment3))
						.singleButton().setCancelable(true).show();
			}
		}
	}

	@Override
	public void onFinished(boolean success) {
		CustomProgressDialog.dismiss(activity.loadingDialog);
		super.onFinished(success);
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}
}
