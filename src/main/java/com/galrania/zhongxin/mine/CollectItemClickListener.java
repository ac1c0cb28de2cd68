/*
 * Handles taps on the saved-entries list. In edit mode a tap flips the row's radio button and asks
 * the adapter to redraw. Otherwise it opens MerchantDetailActivity for the tapped entry, passing
 * its collectid under the "collecct_id" extra.
 */
package com.galrania.zhongxin.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.CollectEneity;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
	final CollectActivity activity;

	CollectItemClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.editMode) {
			RadioButton selectBtn = (RadioButton) view.findViewById(R.id.cb_select);
			selectBtn.setChecked(!selectBtn.isChecked());
			// Rebinds the visible rows so that bindView recomputes each button and background from
			// the list's checked state.
			activity.adapter.notifyDataSetChanged();
		} else {
			Intent detailIntent = new Intent(activity.context, MerchantDetailActivity.class);
			CollectEneity item = activity.adapter.getItem(position);
			if (item != null) {
				detailIntent.putExtra("collecct_id", item.collectid);
				activity.startActivity(detailIntent);
			}
		}
	}
}
