/*
 * On confirm, reads the selected reply window and the price text from JutuanQuotationActivity and
 * submits the offer for its jutuanId; dismissing the dialog does nothing.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.zhongxin.listener.ResultCallback;

class QuotationConfirmListener implements ResultCallback {

	final JutuanQuotationActivity activity;
	
	QuotationConfirmListener(JutuanQuotationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		//selected hour
		int hours = activity.getSelectedHours();
		
		String msg = activity.priceEdit.getText().toString();
		
		activity.submitOffer(activity.jutuanId, hours, msg);
	}

	@Override
	public void onDismiss() {

	}

}
