/*
 * Handles the result of sending one Zixun reply. It sets the status of the message already in the
 * adapter to 0 on an ok response or 2 on failure, then redraws ZixunMessageAdapter to update the
 * state label.
 */
package com.galrania.zhongxin;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

class ZixunReplyCallback extends JsonResponseHandler {

    final ChatActivity activity;
    private final ZixunMessageEntity message;

    ZixunReplyCallback(ChatActivity activity, ZixunMessageEntity message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFailure() {
        // 2: 发送失败
        message.setStatus(2);
        activity.zixunAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(activity.tag, "replyZixunMessage" + appType.toString());
        if (appType.isScOk()) {
            // Status 0 clears the sending label for this message.
            message.setStatus(0);
            activity.zixunAdapter.notifyDataSetChanged();
        } else {
            // A response whose status is not ok is treated the same as a network failure.
            this.onFailure();
        }
    }

}
