/*
 * A Runnable that leaves the launch screen. Guests go to LoginActivity. Other users go to
 * MainActivity, after connecting to the chat server if no connection exists. The top activity is
 * then finished and the activity's enter animation is applied. It follows the same path as the ad
 * click, but adds no ad extras.
 */
package com.galrania.zhongxin;

import android.content.Intent;

import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.util2.Md5Util;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.register.LoginActivity;

class LaunchNavigationTask implements Runnable {

    final LuncherActivity activity;

    LaunchNavigationTask(LuncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //获取User缓存信息,游客跳转到登录界面
        UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();

        Intent intent = null;
        // The cached user entity is assumed non-null here, because isGuest is called on it
        // directly.
        if (userEntity.isGuest(activity.context)) {
            intent = new Intent(activity.context, LoginActivity.class);
        } else {
            intent = new Intent(activity.context, MainActivity.class);
            //判断App是否成功连接ChatServer
            if (!ConnectionManager.getInstance().isConnected()) {
                // username must have the form "userId|mixKey". The second part is the key for
                // decoding the first into the uid, and the MD5 of the uid becomes the chat
                // password.
                String[] users = userEntity.username.split("\\|");
                String userId = users[0];
                String mixKey = users[1];
                String uid = SFSECCoder.decode(userId, mixKey);
                String password = Md5Util.md5(uid.getBytes());
                ConnectionManager.getInstance().connect(uid, password);
            }
        }
        // The next screen is started before finishing the top activity, so the app always has a
        // screen to show.
        activity.startActivity(intent);
        ActivityStack.getInstance().finishTopActivity();
        activity.applyEnterAnimation(activity.context);
    }

}
