/*
 * Receives the message-count reply for MainActivity. An OK reply replaces newestMsgNum with the
 * server's counts and redraws the message views. Non-OK replies and failures leave the old counts
 * as they were.
 */
package com.galrania.zhongxin;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.dto.NewestMsgCountDTO;

class NewestMsgCountCallback extends JsonResponseHandler {
    
    final MainActivity activity;
    
    NewestMsgCountCallback(MainActivity activity, Class<? extends AppType> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess2(AppType appType) {
        LogUtil.info(activity.tag, appType.toString());
        if (appType.isScOk()) {
            NewestMsgCountDTO newestMsgCountDTO = (NewestMsgCountDTO) appType;
            // Keeping this object lets NewMessageListener increment the same counts as pushed
            // messages arrive.
            activity.newestMsgNum = newestMsgCountDTO.object;
            activity.refreshMessageViews(newestMsgCountDTO.object);
        }
    }

}
