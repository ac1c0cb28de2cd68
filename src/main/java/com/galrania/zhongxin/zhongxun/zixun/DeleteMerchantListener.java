/*
 * Removes one merchant from a SelectedMerchantAdapter's list when the bound view is clicked, then
 * refreshes the adapter.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.view.View;

import com.galrania.zhongxin.entities.MerchantEntity;

import java.util.ArrayList;

class DeleteMerchantListener implements View.OnClickListener {
	final SelectedMerchantAdapter adapter;
	private int position;

	public DeleteMerchantListener(SelectedMerchantAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ArrayList<MerchantEntity> list = adapter.getMerchants();
		// The position is fixed at construction and is not read from the view, so it matches the
		// row only while the list is unchanged; an index past the end throws
		// IndexOutOfBoundsException.
		list.remove(position);
		adapter.notifyDataSetChanged();
	}

}
