/*
 * Confirm-dialog callback for the clear-history button. Confirming empties the search screen's
 * history list and refreshes its adapter, and dismissing leaves the history unchanged.
 */
package com.galrania.zhongxin.serach;

import com.galrania.zhongxin.listener.ResultCallback;

class ClearHistoryCallback implements ResultCallback {

	private final SerachActivityClickListener clickListener;

	ClearHistoryCallback(SerachActivityClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onConfirm() {
		clickListener.activity.historyItems.clear();
		clickListener.activity.historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDismiss() {}
}
