/*
 * Turns the join-detail response into the detail screen's state. An OK response replaces the
 * activity's joinDetail and sets up one of two countdowns, depending on whether a feedback result
 * exists. It then fills in the shared fields, registers the activity's data listener and hides the
 * loading layout. A transport failure or a non-OK response puts the layout into status 1, and
 * JoinDetailClickListener checks for that status before it retries.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.text.TextUtils;
import android.view.View;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.JoinJutuanDetailDTO;
import com.galrania.zhongxin.helper.ImageLoader;

class JoinDetailCallback extends JsonResponseHandler {

    final JutuanJoinDetailActivity activity;

    JoinDetailCallback(JutuanJoinDetailActivity activity, Class<?> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.stateLayout.setStatus(1);
    }

    @Override
    public void onSuccess2(AppType response) {
        LogUtil.info("", response.toString());
        if (response.isScOk()) {
            // The cast assumes that an OK response is a JoinJutuanDetailDTO.
            JoinJutuanDetailDTO joinDetailDto = (JoinJutuanDetailDTO) response;
            activity.joinDetail = joinDetailDto.object;
            // The literal string "null" counts as empty, here and for stoptime and confirmtime
            // below.
            if (TextUtils.isEmpty(activity.joinDetail.feedbacksresult)
                    || activity.joinDetail.feedbacksresult.equals("null")) {
                // With no feedback, the reply buttons are hidden and the countdown runs from
                // stoptime, given in seconds and multiplied by 1000, so "90" starts it at 90000.
                // If stoptime is also missing, no countdown starts.
                if (!TextUtils.isEmpty(activity.joinDetail.stoptime) && !activity.joinDetail.stoptime.equals("null")) {
                    activity.divider.setVisibility(View.GONE);
                    activity.cancelButton.setVisibility(View.GONE);
                    activity.confirmButton.setVisibility(View.GONE);
                    activity.countDownView.startCountDown(Integer.valueOf(activity.joinDetail.stoptime) * 1000);
                    activity.countDownView.setCallBack(new CountdownExpireListener(this));
                }
            } else {
                // With feedback present, the countdown runs from confirmtime instead and the
                // result text is shown in green. If there is no confirmtime, none of this styling
                // is applied.
                if (!TextUtils.isEmpty(activity.joinDetail.confirmtime) && !activity.joinDetail.confirmtime.equals("null")) {
                    activity.countDownView.startCountDown(Integer.valueOf(activity.joinDetail.confirmtime) * 1000);
                    activity.countDownView.setCallBack(new CountdownFinishListener(this));

                    activity.asOfTimeText.setText(R.string.join_as_of_time);
                    activity.asOfTimeText.setTextColor(activity.resources.getColor(R.color.green_5));
                    activity.notifyResultText.setTextColor(activity.resources.getColor(R.color.green_5));
                    activity.notifyResultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_token_offer_active,
                            0, 0, 0);
                    activity.offerText.setVisibility(View.VISIBLE);
                    activity.offerText.setText(activity.joinDetail.feedbacksresult);
                    activity.offerText.setTextColor(activity.resources.getColor(R.color.green_5));
                    activity.offerText.setBackgroundResource(R.drawable.ic_bg_right_soild_blue4_edge_blue3);

                    // confirmtime is read again to choose a branch. Above zero, status 0 shows
                    // confirm, cancel and the divider, and any other status shows a disabled
                    // "joined" button. Zero or less, for example "0", goes straight to
                    // showTimeOver.
                    int countDown = Integer.valueOf(activity.joinDetail.confirmtime);
                    if (countDown > 0) {
                        activity.countDownView.setBackground(R.color.green_5);
                        if (activity.joinDetail.status == 0) {
                            activity.confirmButton.setVisibility(View.VISIBLE);
                            activity.cancelButton.setVisibility(View.VISIBLE);
                            activity.divider.setVisibility(View.VISIBLE);
                        } else {
                            activity.confirmButton.setText(R.string.jutuan_joined);
                            activity.confirmButton.setVisibility(View.VISIBLE);
                            activity.confirmButton.setEnabled(false);
                            activity.cancelButton.setVisibility(View.GONE);
                        }
                    } else {
                        activity.showTimeOver(activity.joinDetail.status == 1);
                    }
                }
            }
            // These steps run for every OK response, whichever countdown branch was taken.
            activity.showJoinDetail(activity.joinDetail);
            activity.jutuanContentText.setText(activity.joinDetail.mytitle);

            ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, activity.joinDetail.icon),
                    activity.otherUserFaceView);
            activity.currentNumText.setText(activity.resources.getString(R.string.current_num_of_tuanyou,
                    activity.joinDetail.joinnum));
            // The data listener is added only after joinDetail is set, because message handlers
            // such as JoinMessageReceiver read joinDetail.
            ConnectionManager.getInstance().addListener(activity.dataListener);

            activity.stateLayout.hideView(true);
        } else {
            onFailure();
        }

    }

}
