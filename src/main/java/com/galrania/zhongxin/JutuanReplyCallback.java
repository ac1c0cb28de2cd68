/*
 * Handles the result of sending one Jutuan reply. The message object already in the adapter gets
 * status 0 on an ok response or 2 on failure. The adapter is then redrawn so JutuanMessageAdapter
 * clears or shows the state label.
 */
package com.galrania.zhongxin;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.entities.JutuanMessageEntity;

class JutuanReplyCallback extends JsonResponseHandler {

    final ChatActivity activity;
    private final JutuanMessageEntity message;

    JutuanReplyCallback(ChatActivity activity, JutuanMessageEntity message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFailure() {
        // 2: 发送失败
        message.setStatus(2);
        activity.jutuanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(activity.tag, "replyJutuanMessage" + appType.toString());
        if (appType.isScOk()) {
            // Status 0 makes the adapter show an empty state label for this message.
            message.setStatus(0);
            activity.jutuanAdapter.notifyDataSetChanged();
        } else {
            // A response whose status is not ok marks the message as failed, the same as a network
            // failure.
            this.onFailure();
        }
    }

}
