/*
 * Copies a tapped history keyword into the search field and puts the cursor at its end, so the
 * keyword can be edited or searched again.
 */
package com.galrania.zhongxin.serach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.ItemViewHolder;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final SerachActivity activity;

	HistoryItemClickListener(SerachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's tag is expected to hold its ItemViewHolder, and the keyword is read from the
		// tv_key view that SearchHistoryAdapter fills.
		String key = ((TextView) ((ItemViewHolder) view.getTag())
				.findView(R.id.tv_key)).getText().toString();
		activity.conditionEdit.setText(key);
		activity.conditionEdit.setSelection(key.length());
	}

}
