/*
 * Handles the server reply to deleting saved entries whose ids were sent as one comma-separated
 * string. On an OK result it removes each matching entry from CollectActivity's adapter list, then
 * leaves edit mode through refreshEditMode. Network failures and the offline state become toasts,
 * and the activity's loading dialog is dismissed whenever the request finishes.
 */
package com.galrania.zhongxin.mine;

import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class CollectDeleteCallback extends JsonResponseHandler {
	private final String collectIds;
	final CollectActivity activity;

	CollectDeleteCallback(CollectActivity activity, String collectIds) {
		super();
		this.activity = activity;
		this.collectIds = collectIds;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context, R.string.net_error);
	}

	@Override
	public void onSuccess2(AppType baseResultDTO) {
		LogUtil.info(activity.TAG, baseResultDTO.toString());
		if (baseResultDTO.isScOk()) {
			// Each id is compared with collectid's string form; e.g. "3,7" removes the first entry
			// with id 3 and then the first with id 7. The break stops after one removal, so j is
			// never used past a shifted list.
			String[] idArr = collectIds.split(",");
			for (int i = 0; i < idArr.length; i++) {
				for (int j = 0; j < activity.adapter.getCount(); j++) {
					if (String.valueOf(activity.adapter.getItem(j).collectid).equals(idArr[i])) {
						activity.adapter.getItems().remove(j);
						break;
					}
				}
			}
			activity.editMode = false;
			activity.refreshEditMode();
		}
	}

	@Override
	public void onFinished(boolean success) {
		super.onFinished(success);
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}
}
