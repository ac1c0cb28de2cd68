package com.galrania.zhongxin.attention;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	/**
	 * Despite its name, this holds the list position from bindView and is passed on as a position.
	 */
	private int companyId;
	final DynamicsAdapter adapter;
	
	public CancelClickListener(DynamicsAdapter adapter, int companyId) {
		this.adapter = adapter;
		this.companyId=companyId;
	}

	@Override
	public void onClick(View v) {
		adapter.outer.cancelAttention(companyId);
	}
}
