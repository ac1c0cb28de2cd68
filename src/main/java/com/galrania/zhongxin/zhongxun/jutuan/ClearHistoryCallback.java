/*
 * Handles the server reply to a history-clear request. On an OK status it empties the adapter's
 * group at index 1, which is the history group, and redraws the list. Otherwise it shows the retry
 * toast. onFinished always hides the host's loading indicator.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;

class ClearHistoryCallback extends JsonResponseHandler {

	final JutuanRecordFragment fragment;
	
	ClearHistoryCallback(JutuanRecordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailure() {
		ToastUtil.showToast(fragment.context, R.string.clear_history_record_fail_late_retry);
	}

	@Override
	public void onSuccess2(AppType result) {
		if (result.isScOk()) {
			ToastUtil.showToast(fragment.context, R.string.clear_history_record_success);

			//clear history records
			fragment.adapter.getGroups().get(1).clear();
			// Without this notify, the list keeps showing the rows that were just removed.
			fragment.adapter.notifyDataSetChanged();
		} else {
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean success) {
		fragment.host.showLoading(false, 0, false, null);
	}

}
