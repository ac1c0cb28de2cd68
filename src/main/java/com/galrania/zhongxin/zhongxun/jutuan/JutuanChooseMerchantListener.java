/*
 * Receives the confirm or dismiss result of the enquiry dialog that JutuanDetailClickListener
 * builds for the consult button; confirming opens ChooseMerchantActivity from the detail screen.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Intent;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.zhongxun.zixun.ChooseMerchantActivity;

class JutuanChooseMerchantListener implements ResultCallback {

	final JutuanDetailClickListener clickListener;

	JutuanChooseMerchantListener(JutuanDetailClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onConfirm() {
		// enter choose merchant
		Intent intent = new Intent(clickListener.detailActivity.context,
				ChooseMerchantActivity.class);
		// The activity is started plainly, not for a result, so the detail screen gets nothing
		// back from merchant selection.
		clickListener.detailActivity.startActivity(intent);
	}

	/**
	 * Dismissing the dialog is deliberately a no-op.
	 */
	@Override
	public void onDismiss() {
	}
}
