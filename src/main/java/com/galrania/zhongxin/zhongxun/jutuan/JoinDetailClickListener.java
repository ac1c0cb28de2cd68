/*
 * Handles clicks on the join-detail screen by view id. The actions are retrying a failed load,
 * opening a chat with the participant, showing the participant's contact ways, and sending a join
 * or decline choice. Every branch except the retry reads the activity's joinDetail, which
 * JoinDetailCallback sets on a successful load.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrania.zhongxin.ChatActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.ui.ContactWayDialog;

import java.util.ArrayList;

class JoinDetailClickListener implements View.OnClickListener {

    final JutuanJoinDetailActivity activity;

    JoinDetailClickListener(JutuanJoinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case 19:
                // 加载失败时点击重新加载
                if (activity.stateLayout.getCurStatus() == 1) {
                    activity.stateLayout.setStatus(0);
                    activity.loadJoinDetail(activity.jutuanId);
                }
                break;
            case R.id.ll_chat:
                Intent intent = new Intent(activity.context, ChatActivity.class);
                intent.putExtra("chat_type", 1);
                intent.putExtra("check_position", 0);

                // The chat screen receives a one-element list holding only this participant, built
                // from the detail's id, icon, unread count and status. Request code 9 marks the
                // result that comes back.
                ArrayList<ChatUserEntity> users = new ArrayList<>();
                users.add(new ChatUserEntity(activity.joinDetail.participantid, activity.joinDetail.icon,
                        activity.joinDetail.unreadnum, activity.joinDetail.status));
                intent.putParcelableArrayListExtra("chat_user_list", users);
                activity.startActivityForResult(intent, 9);
                break;
            case R.id.ll_contact:
                new ContactWayDialog((Activity) activity.context).setContactInfo(
                        activity.joinDetail.qq,
                        activity.joinDetail.vechat, activity.joinDetail.phone);
                break;
            case R.id.btn_confirm_join:
                activity.submitJoinChoice(true, activity.joinDetail.participantid);
                break;
            case R.id.btn_cancel_join:
                activity.submitJoinChoice(false, activity.joinDetail.participantid);
                break;
            default:
                break;
        }
    }

}
