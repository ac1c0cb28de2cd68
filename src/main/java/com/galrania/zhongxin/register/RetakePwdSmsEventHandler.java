/*
 * Forwards each SMS SDK callback to RetakePwdActivity.handler as a Message with what 850, event in
 * arg1, result in arg2 and the payload in obj. RetakePwdHandler acts only on that what value.
 */
package com.galrania.zhongxin.register;

import android.os.Message;

import cn.smssdk.EventHandler;

class RetakePwdSmsEventHandler extends EventHandler {

    final RetakePwdActivity activity;

    RetakePwdSmsEventHandler(RetakePwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object obj) {
        Message message = new Message();
        message.what = 850;
        message.arg1 = event;
        message.arg2 = result;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }
}
