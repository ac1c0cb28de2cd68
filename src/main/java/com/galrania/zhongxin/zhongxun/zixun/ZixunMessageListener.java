/*
 * Applies a live consult message to the matching response in ZixunDetailActivity: the first entry
 * with the same feedbacksid takes the message's content, sender and time, its unread count rises
 * by one and the list redraws. Messages with no matching id are dropped.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.zhongxin.entities.ZixunMessageEntity;
import com.galrania.zhongxin.entities.ZixunResponseEntity;

class ZixunMessageListener extends ConnectionCallbackAdapter {

    final ZixunDetailActivity activity;

    ZixunMessageListener(final ZixunDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZixunMessage(ZixunMessageEntity message) {
        for (ZixunResponseEntity responseEntity : activity.merchantAdapter.getItems()) {
            if (responseEntity.feedbacksid == message.feedbacksid) {
                responseEntity.lastcontent = message.feedbackscontent;
                responseEntity.lastname = message.name;
                responseEntity.lasttime = message.operatetime;
                responseEntity.unreadnum++;
                activity.merchantAdapter.notifyDataSetChanged();
                // An entry with no price yet (-1) triggers fetchFeedbackDetail for that entry.
                if (responseEntity.replyprice == -1) {
                    activity.fetchFeedbackDetail(responseEntity);
                }
                // Stops at the first match, so with duplicate ids only the first entry is updated.
                break;
            }
        }
    }
}
