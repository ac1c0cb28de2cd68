/*
 * Handles the lookup for a participant not yet in the list, adding that participant as a member
 * row and showing a toast. Replies for another group buy or with status 2 are dropped, and
 * failures are silently ignored.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.TuanyouInfoDTO;
import com.galrania.zhongxin.entities.JutuanGroupUser;

class JutuanNewMemberCallback extends JsonResponseHandler {

	final JutuanPublishDetailActivity detailActivity;

	JutuanNewMemberCallback(JutuanPublishDetailActivity activity,
			Class responseClass) {
		super(responseClass);
		detailActivity = activity;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(detailActivity.TAG, res.toString());
		// Both conditions are required: an OK reply that reports no data found adds nothing.
		if (res.isScOk() && !res.isDataNotFound()) {
			TuanyouInfoDTO dto = (TuanyouInfoDTO) res;
			// This filter keeps a participant from a different group buy out of the list shown for
			// jutuanId.
			if (dto.object.groupbuyid != detailActivity.jutuanId) {
				return;
			}
			if (dto.object.status == 2) {
				return;
			}
			// The unread count and status come from the reply, so the new row's marker and joined
			// tag reflect them straight away through the adapter's bindView.
			detailActivity.tuanyouAdapter.addItem(new JutuanGroupUser(
					dto.object.icon, dto.object.participantid,
					dto.object.unreadnum, dto.object.status));
			ToastUtil.showToast(detailActivity.context,
					R.string.new_group_person_join);
		}
	}
}
