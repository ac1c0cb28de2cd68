/*
 * Handles the main load of a group buy's detail record and sets the whole screen from it. It fills
 * the member list and selects and loads the first member. The header and buttons are then set by
 * the record's phase: result already given, countdown to the stop time still running, or stop time
 * already passed. After that it registers the activity's event listener for pushed messages and
 * hides the loading state. On failure or a non-OK reply it sets stateLayout to status 1, which the
 * retry click in JutuanDetailClickListener looks for.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.text.TextUtils;
import android.view.View;

import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.JutuanRecordInfoDTO;
import com.galrania.zhongxin.entities.JutuanGroupUser;

import java.util.List;

class JutuanRecordInfoCallback extends JsonResponseHandler {

	final JutuanPublishDetailActivity detailActivity;

	JutuanRecordInfoCallback(JutuanPublishDetailActivity activity,
			Class clazz) {
		super(clazz);
		detailActivity = activity;
	}

	@Override
	public void onFailure() {
		detailActivity.stateLayout.setStatus(1);
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.info(detailActivity.TAG, res.toString());
		if (res.isScOk()) {
			JutuanRecordInfoDTO dto = (JutuanRecordInfoDTO) res;
			// bind users
			if (dto.object.joinGroupUsers != null
					&& !dto.object.joinGroupUsers.isEmpty()) {
				// The first member is selected and loaded before the list is set, so the first
				// bind already shows it highlighted. An empty or null list leaves the selection
				// unchanged.
				detailActivity.setSelectedPosition(0);
				detailActivity
						.loadParticipantGeneral(dto.object.joinGroupUsers
								.get(0).participantid);
			}
			detailActivity.tuanyouAdapter.setItems(dto.object.joinGroupUsers);
			// interested number
			detailActivity.interestNumText
					.setText(String
							.valueOf(dto.object.joinGroupUsers == null ? 0
									: dto.object.joinGroupUsers.size()));

			// button status
			if (!TextUtils.isEmpty(dto.object.feedbacksresult)
					&& !dto.object.feedbacksresult.equals("null")) {
				if (!TextUtils.isEmpty(dto.object.confirmtime)
						&& !dto.object.confirmtime.equals("null")) {
					// The confirm time is scaled by 1000 before the countdown starts, so "90"
					// becomes 90000.
					int confiremTime = Integer
							.valueOf(dto.object.confirmtime);
					if (confiremTime > 0) {
						detailActivity.countDownText
								.startCountDown(confiremTime * 1000);
						// No finish callback here, so in the result phase the countdown ending
						// changes no styling.
						detailActivity.countDownText.setCallBack(null);
					} else {
						detailActivity.countDownText
								.setBackground(R.color.gray);
						detailActivity.asOfTimeText.setTextColor(detailActivity.resources
								.getColor(R.color.gray));
					}
				}
				// Once a result exists, a new enquiry cannot be started, and the final offer
				// replaces the topic text.
				detailActivity.consultButton.setEnabled(false);
				detailActivity.asOfTimeText
						.setText(R.string.join_as_of_time);
				detailActivity.topicText.setVisibility(View.GONE);
				detailActivity.finalOfferText.setVisibility(View.VISIBLE);
				detailActivity.finalOfferText
						.setText(dto.object.feedbacksresult);
				detailActivity.interestText
						.setText(R.string.comfirm_join_jutuan);
				detailActivity.interestContainer
						.setBackgroundColor(detailActivity.resources
								.getColor(R.color.red_0));// set background
				// set interested number
				List<JutuanGroupUser> users = detailActivity.tuanyouAdapter
						.getItems();
				// Counts members with status 1, for example 5 members with 3 at status 1 gives 3.
				// It reads the adapter's items, which were set from this same response above.
				int accepteds = 0;
				if (users != null) {
					for (JutuanGroupUser user : users) {
						if (user.status == 1) {
							accepteds++;
						}
					}
				}
				detailActivity.interestNumText.setText(String
						.valueOf(accepteds));
			} else if (!TextUtils.isEmpty(dto.object.stoptime)
					&& !dto.object.stoptime.equals("null")) {
				// The stop time is scaled the same way; with no result and no stop time, the
				// buttons keep their layout defaults.
				int stopTime = Integer.valueOf(dto.object.stoptime);
				if (stopTime > 0) {
					// binding decrease time
					detailActivity.countDownText.startCountDown(stopTime * 1000);
					// When the countdown finishes, JutuanCountdownListener applies the same
					// styling as the else branch below, enabling the notify button.
					detailActivity.countDownText
							.setCallBack(new JutuanCountdownListener(this));
				} else {
					// shine
					detailActivity.notifyResultButton.setEnabled(true);
					detailActivity.asOfTimeText.setTextColor(detailActivity.resources
							.getColor(R.color.gray));
					detailActivity.countDownText.setBackground(R.color.gray);
					detailActivity.topicText.setTextColor(detailActivity.resources
							.getColor(R.color.red_1));
				}
			}

			// add listener
			ConnectionManager.getInstance().addListener(
					detailActivity.eventListener);
			detailActivity.stateLayout.hideView(true);
		} else {
			onFailure();
		}
	}

}
