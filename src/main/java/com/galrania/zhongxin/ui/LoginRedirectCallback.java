/*
 * A ResultCallback that opens LoginActivity with the back_icon extra set to true on confirm, and
 * does nothing on dismiss.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.content.Intent;

import com.galrania.zhongxin.listener.ResultCallback;
import com.galrania.zhongxin.register.LoginActivity;

/**
 * 点击确定按钮跳转到登录页面
 */
class LoginRedirectCallback implements ResultCallback {
    private final Context context;

    LoginRedirectCallback(Context context) {
        this.context = context;
    }


    /**
     * 用户确认重新登录
     */
    @Override
    public void onConfirm() {
        // The Context passed to the constructor is used here, so the callback keeps it referenced
        // for as long as the callback itself is held.
        Intent toLogin = new Intent(context, LoginActivity.class);
        toLogin.putExtra("back_icon", true);
        context.startActivity(toLogin);
    }

    @Override
    public void onDismiss() {

    }
}
