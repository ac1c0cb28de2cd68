/*
 * Updates the join-detail screen when a group message arrives for the participant currently shown,
 * and ignores messages for other participants. It increments the unread count and records the
 * latest message's text, time and sender. It shows a toast only while the activity is not paused,
 * and it always re-renders the detail.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.JutuanMessageEntity;

class JoinMessageReceiver extends ConnectionCallbackAdapter {

    final JutuanJoinDetailActivity activity;

    JoinMessageReceiver(JutuanJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJutuanMessage(JutuanMessageEntity msgEntity) {
        if (msgEntity.participantid == activity.joinDetail.participantid) {
            activity.joinDetail.unreadnum++;
            activity.joinDetail.lastdialoguecontent = msgEntity.dialoguecontent;
            activity.joinDetail.lastdialoguedate = msgEntity.operatetime;
            activity.joinDetail.lastdialoguename = msgEntity.nichen;
            if (!activity.paused) {
                ToastUtil.showToast(activity.context, R.string.receive_new_message);
            }
            activity.showJoinDetail(activity.joinDetail);
        }
    }
}
