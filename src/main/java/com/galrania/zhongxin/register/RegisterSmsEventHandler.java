/*
 * Forwards each SMS SDK callback to RegisterActivity.handler as a Message. It packs event into
 * arg1, result into arg2 and the payload into obj, so RegisterHandler processes the callback on
 * the handler's own thread.
 */
package com.galrania.zhongxin.register;

import android.os.Message;

import cn.smssdk.EventHandler;

class RegisterSmsEventHandler extends EventHandler {

    final RegisterActivity activity;

    RegisterSmsEventHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object obj) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = event;
        message.arg2 = result;
        message.obj = obj;
        // RegisterHandler reads only arg1, arg2 and obj, not the what value set above.
        activity.handler.sendMessage(message);
    }
}
