/*
 * Handles taps on a member in the list. It moves the selection, redraws the rows so the highlight
 * follows, and requests that member's general info, which JutuanGeneralInfoCallback then binds.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.view.View;
import android.widget.AdapterView;

import com.galrania.zhongxin.entities.JutuanGroupUser;

class JutuanGroupUserClickListener implements AdapterView.OnItemClickListener {

	final JutuanPublishDetailActivity detailActivity;

	JutuanGroupUserClickListener(JutuanPublishDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// update selected position
		detailActivity.setSelectedPosition(position);
		// selectedPosition must be updated before the refresh, because the adapter's bindView
		// compares each row position against it.
		detailActivity.tuanyouAdapter.notifyDataSetChanged();
		// cancel current request
		detailActivity.requestManager.cancelAll();
		// load general profile
		detailActivity.loadParticipantGeneral(detailActivity.tuanyouAdapter
				.getItems().get(position).participantid);
	}
}
