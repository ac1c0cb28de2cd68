/*
 * Sends messages from the chat server into the open ChatActivity. Each message is matched against
 * the users in the side list: Jutuan messages by participantid, Zixun messages by feedbacksid. If
 * the matching user is the conversation on screen, the message is appended to that conversation's
 * adapter. Otherwise that user's unread counter goes up and the side list is redrawn.
 */
package com.galrania.zhongxin;

import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

class ChatMessageReceiver extends ConnectionCallbackAdapter {

    final ChatActivity activity;

    ChatMessageReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJutuanMessage(JutuanMessageEntity message) {
        // Every user entry is scanned. A message whose id matches no entry changes nothing.
        for (ChatUserEntity chatUser : activity.chatUserAdapter.getItems()) {
            if (chatUser.id == message.participantid) {
                if (chatUser.id == activity.participantId) {
                    //添加数据
                    activity.jutuanAdapter.addItem(message);
                    // 判断是否在底部
                    if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
                        ToastUtil.showToast(activity.context, R.string.receive_new_message);
                    }
                } else {
                    // ChatUserAdapter shows hasNewMsg as the unread badge, and
                    // notifyDataSetChanged makes the rows bind again so the new count appears.
                    chatUser.hasNewMsg++;
                    activity.chatUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onZixunMessage(ZixunMessageEntity message) {
        for (ChatUserEntity chatUser : activity.chatUserAdapter.getItems()) {
            if (chatUser.id == message.feedbacksid) {
                if (chatUser.id == activity.participantId) {
                    //添加数据
                    activity.zixunAdapter.addItem(message);
                    // 判断是否在底部
                    if (activity.listView.getLastVisiblePosition() == activity.zixunAdapter
                            .getItems().size() - 1) {
                        ToastUtil.showToast(activity.context, R.string.receive_new_message);
                    }
                } else {
                    chatUser.hasNewMsg++;
                    activity.chatUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }


}
