/*
 * Handles a tap on the launch-screen ad. It acts only once, sets the activity's skipped flag and
 * cancels the pending skipRunnable. It then reports the ad and opens the login screen for guests,
 * or the main screen for signed-in users, connecting to the chat server first if not already
 * connected. The intent carries the ad's link type and target id, and the launcher is then
 * finished.
 */
package com.galrania.zhongxin;

import android.content.Intent;
import android.view.View;

import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.Md5Util;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.entities.LuncherADEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.register.LoginActivity;

class LaunchAdClickListener implements View.OnClickListener {

    final LaunchAdLoadCallback adCallback;
    private final LuncherADEntity adEntity;

    LaunchAdClickListener(LaunchAdLoadCallback adCallback, LuncherADEntity adEntity) {
        this.adCallback = adCallback;
        this.adEntity = adEntity;
    }

    @Override
    public void onClick(View v) {
        // skipped lives on the activity. Setting it before anything else makes a second tap do
        // nothing.
        if (!adCallback.activity.skipped) {
            adCallback.activity.skipped = true;
            // A null ad entity sets skipped but does not navigate.
            if (adEntity != null) {
                UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();
                // The scheduled skipRunnable is removed so the timed navigation does not also fire
                // after this one.
                adCallback.activity.handler.removeCallbacks(adCallback.activity.skipRunnable);
                // 首页广告点击,上报广告id和用户名，游客跳到登录界面
                HttpRequestManager httpRequestManager = new HttpRequestManager(adCallback.activity.context);
                ApiRequests.reportAdvertisement(httpRequestManager, adEntity.advertisementid, userEntity.username);

                Intent intent = null;
                if (userEntity.isGuest(adCallback.activity.context)) {
                    intent = new Intent(adCallback.activity.context, LoginActivity.class);
                } else {
                    intent = new Intent(adCallback.activity.context, MainActivity.class);
                    //判断App是否成功连接ChatServer
                    if (!ConnectionManager.getInstance().isConnected()) {
                        // 解析用户名和mixKey
                        String[] users = userEntity.username.split("\\|");
                        String userId = users[0];
                        String mixKey = users[1];
                        String uid = SFSECCoder.decode(userId, mixKey);
                        String password = Md5Util.md5(uid.getBytes());
                        ConnectionManager.getInstance().connect(uid, password);
                    }
                }
                // link_type tells the target screen how to read the _id extra.
                intent.putExtra("link_type", adEntity.advertisinglink);
                // 1: 链接到商家
                if (1 == adEntity.advertisinglink) {
                    intent.putExtra("_id", adEntity.companyid);
                } else {
                    intent.putExtra("_id", adEntity.advertisementid);
                }
                adCallback.activity.startActivity(intent);
                // The next screen is started before the activity on top of ActivityStack is
                // finished.
                ActivityStack.getInstance().finishTopActivity();
                adCallback.activity.applyEnterAnimation(adCallback.activity.context);
            }
        }
    }
}
