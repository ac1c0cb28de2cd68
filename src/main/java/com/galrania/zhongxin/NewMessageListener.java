/*
 * Reacts to pushed Jutuan and Zixun messages by incrementing the matching counter in
 * MainActivity.newestMsgNum and then redrawing the message views.
 */
package com.galrania.zhongxin;

import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

class NewMessageListener extends ConnectionCallbackAdapter {
    
    final MainActivity activity;
    
    NewMessageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJutuanMessage(JutuanMessageEntity message) {
        // Before the first count load, newestMsgNum is null: the increment is then skipped, but
        // refreshMessageViews still runs with null.
        if (activity.newestMsgNum != null) {
            ++activity.newestMsgNum.groupbuynewmessage;
        }
        activity.refreshMessageViews(activity.newestMsgNum);
    }

    @Override
    public void onZixunMessage(ZixunMessageEntity message) {
        if (activity.newestMsgNum != null) {
            ++activity.newestMsgNum.feedbacksnewmessage;
        }
        activity.refreshMessageViews(activity.newestMsgNum);
    }
}
