/*
 * Callback for the clear-history confirm dialog. Confirming starts
 * JutuanRecordFragment.clearHistory, and dismissing does nothing.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.zhongxin.listener.ResultCallback;

class ClearHistoryListener implements ResultCallback {

	final JutuanRecordFragment fragment;
	
	ClearHistoryListener(JutuanRecordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onConfirm() {
		fragment.clearHistory();
	}

	@Override
	public void onDismiss() {
	}

}
