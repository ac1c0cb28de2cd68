/*
 * Handles a tap on a row's cancel-following button by passing the position stored at bind time to
 * the fragment's cancelAttention.
 */
package com.galrania.zhongxin.attention;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	/**
	 * The list position from bindView.
	 */
	private int position;
	final DynamicsAdapter adapter;
	
	public CancelClickListener(DynamicsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.cancelAttention(position);
	}
}
