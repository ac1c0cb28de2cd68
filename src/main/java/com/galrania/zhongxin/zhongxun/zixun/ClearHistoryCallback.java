/*
 * Handles the server reply to a clear-history request from ZixunMineActivity. On a success status
 * it shows a toast and empties the adapter's history group; any other status falls through to the
 * failure toast. The activity's progress dialog is dismissed when the request finishes.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.ZixunRecordEntity;
import com.galrania.zhongxin.ui.CustomProgressDialog;

import java.util.List;

class ClearHistoryCallback extends JsonResponseHandler {
	final ZixunMineActivity activity;

	ClearHistoryCallback(ZixunMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context,
				R.string.clear_history_record_fail_late_retry);
	}

	@Override
	public void onSuccess2(AppType appType) {
		if (appType.isScOk()) {
			ToastUtil.showToast(activity.context,
					R.string.clear_history_record_success);
			// Group index 1 is the history group, since bindGroupView in ZixunRecordAdapter draws
			// every group except 0 as history.
			List<ZixunRecordEntity> historyRecords = activity.recordAdapter.getGroups().get(1);
			historyRecords.clear();
			activity.recordAdapter.notifyDataSetChanged();
		} else {
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean hasData) {
		CustomProgressDialog.dismiss(activity.progressDialog);
	}

}
