/*
 * The confirm action of the session-timeout dialog. It clears the stored user, finishes all
 * activities and starts LoginActivity from the application context. Dismissing the dialog does
 * nothing.
 */
package com.galrania.zhongxin;

import android.content.Intent;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.register.LoginActivity;

class SessionTimeoutCallback implements ResultCallback {

    final SessionHandler handler;

    SessionTimeoutCallback(SessionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        // 退出登录
        ZhongXinApplication.instance.setUserEntity(null);
        // 跳转登录页面
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(ZhongXinApplication.instance,
                LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed here because the activity is started from the
        // Application, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZhongXinApplication.instance.startActivity(intent);
    }

    @Override
    public void onDismiss() {
    }
}
