/*
 * Handles the server reply to a proposal sent from ProposalActivity. A failed request or no
 * network shows a toast. A success reply toasts and closes the top activity. An error reply shows
 * the server's message if there is one. onFinished always dismisses the activity's loading dialog,
 * whatever the outcome.
 */
package com.galrania.zhongxin.mine;

import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;

class ProposalCallback extends JsonResponseHandler {

	final ProposalActivity activity;

	ProposalCallback(ProposalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context, R.string.net_error);
	}

	@Override
	public void onSuccess2(AppType result) {
		LogUtil.info(ProposalActivity.TAG, "result:" + result.toString());
		if (result.isScOk()) {
			ToastUtil.showToast(activity.context, R.string.proposal_sumbit_successful);
			ActivityStack.getInstance().finishTopActivity();
		} else {
			// An error reply with a null message closes the loading dialog and shows nothing else.
			if (null != result.message) {
				ToastUtil.showToast(activity.context, result.message);
			}
		}
	}

	@Override
	public void onFinished(boolean successful) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}

}
