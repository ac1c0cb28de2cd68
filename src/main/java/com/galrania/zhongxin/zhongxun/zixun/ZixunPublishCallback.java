/*
 * Handles the server reply to publishing a consultation from ZixunPublishActivity. On a success
 * status it finishes the merchant chooser, the consultation list and the publish screen, then
 * opens a fresh ZixunMineActivity; otherwise it toasts the server's message. The loading dialog is
 * dismissed when the request finishes. A missing network is reported with a toast.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Context;
import android.content.Intent;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class ZixunPublishCallback extends JsonResponseHandler {
	final ZixunPublishActivity activity;

	ZixunPublishCallback(ZixunPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onSuccess2(AppType appType) {
		LogUtil.info(ZixunPublishActivity.TAG, appType.toString());
		if (appType.isScOk()) {
			// The old ZixunMineActivity is closed before a new one starts, which leaves a single
			// instance on the stack.
			ActivityStack.getInstance().finishActivitiesOf(
					ChooseMerchantActivity.class);
			ActivityStack.getInstance().finishActivitiesOf(
					ZixunMineActivity.class);
			ActivityStack.getInstance().finishActivitiesOf(
					ZixunPublishActivity.class);
			activity.startActivity(new Intent(activity.context,
					ZixunMineActivity.class));
		} else {
			ToastUtil.showToast(activity.context, appType.message);
		}
	}


	@Override
	public void onFinished(boolean hasData) {
		super.onFinished(hasData);
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}

}
