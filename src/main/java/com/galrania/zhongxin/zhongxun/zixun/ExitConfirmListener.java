/*
 * Callback for a confirm dialog about leaving the publish flow: confirming asks the app's
 * ActivityStack to finish every open ChooseMerchantActivity, then every ZixunPublishActivity, and
 * dismissing does nothing.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.listener.ResultCallback;

class ExitConfirmListener implements ResultCallback {

	final ZixunPublishActivity activity;

	ExitConfirmListener(ZixunPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Confirming closes both the merchant chooser and the publish screen. Dismissing leaves
		// both open.
		ActivityStack.getInstance().finishActivitiesOf(
				ChooseMerchantActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(
				ZixunPublishActivity.class);
	}

	@Override
	public void onDismiss() {

	}

}
