/*
 * Handles incoming group-buy chat messages pushed over the connection. If the sender is already in
 * the member list, it bumps that member's unread count and, when that member is selected, also
 * updates the header with the message. An unknown sender is passed to the activity's
 * loadParticipantInfo.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.zhongxin.entities.JutuanGroupUser;
import com.galrania.zhongxin.entities.JutuanMessageEntity;

class JutuanMessageCallback extends ConnectionCallbackAdapter {
	final JutuanPublishDetailActivity detailActivity;

	JutuanMessageCallback(JutuanPublishDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onJutuanMessage(JutuanMessageEntity msg) {
		int msgParId = msg.participantid;
		// find whether has it
		for (int i = 0; i < detailActivity.tuanyouAdapter.getCount(); i++) {
			JutuanGroupUser user = detailActivity.tuanyouAdapter
					.getItem(i);
			if (msgParId == user.participantid) {// find it
				user.unreadnum++;// increase by 1
				detailActivity.tuanyouAdapter.notifyDataSetChanged();
				// if check it
				if (i == detailActivity.selectedPosition) {
					detailActivity.currentInfo.lastdialoguecontent = msg.dialoguecontent;
					detailActivity.currentInfo.lastdialoguedate = msg.operatetime;
					detailActivity.currentInfo.lastdialoguename = msg.nichen;
					detailActivity.currentInfo.unreadnum++;
					detailActivity.showGeneralInfo(detailActivity.currentInfo);
				}
				// Returning here means a matched sender never reaches the unknown-member lookup
				// below.
				return;
			}
		}
		detailActivity.loadParticipantInfo(msg);
	}
}
