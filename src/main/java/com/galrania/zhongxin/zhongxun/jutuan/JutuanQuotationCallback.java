/*
 * Handles the reply to submitting a group buy's final offer from the quotation screen. On success
 * it returns the offer and jutuan id as an OK result and finishes the top activity. On failure or
 * a non-OK reply it shows the price-notify failure toast. The loading dialog is dismissed in
 * onFinished.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class JutuanQuotationCallback extends JsonResponseHandler {

	final JutuanQuotationActivity quotationActivity;
	/**
	 * The offer and id are captured at construction, so the result carries the values that were
	 * submitted, not values read back from the reply.
	 */
	private final String finalOffer;
	private final int jutuanId;

	JutuanQuotationCallback(JutuanQuotationActivity activity,
			String finalOffer, int jutuanId) {
		quotationActivity = activity;
		this.finalOffer = finalOffer;
		this.jutuanId = jutuanId;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(quotationActivity.context,
				R.string.notify_jutuan_price_fail_hint);
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(quotationActivity.TAG, res.toString());
		if (res.isScOk()) {
			Intent intent = new Intent();
			// get newest offer
			intent.putExtra("jutuan_final_offer", finalOffer);
			intent.putExtra("jutuan_id", jutuanId);
			// The result is set on the quotation activity before it is closed, so the caller's
			// onActivityResult receives it.
			quotationActivity.setResult(Activity.RESULT_OK, intent);
			// This closes whatever is on top of the stack, so the quotation activity is assumed to
			// still be the top screen when the reply arrives.
			ActivityStack.getInstance().finishTopActivity();
		} else {
			// A non-OK reply gives the same toast as a transport failure.
			onFailure();
		}
	}

	@Override
	public void onFinished(boolean ok) {
		// The dialog is dismissed on both success and failure.
		CustomProgressDialog.dismiss(quotationActivity.loadingDialog);
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}

}
