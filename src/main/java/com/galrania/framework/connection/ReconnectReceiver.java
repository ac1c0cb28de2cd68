/*
 * Handles the reconnect alarm broadcast on the main thread. When the manager is neither logged in
 * nor connecting and the last disconnect reason was 12, 13 or 14, a non-guest user is logged in
 * again.
 */
package com.galrania.framework.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.Md5Util;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;

class ReconnectReceiver extends BroadcastReceiver {
    final ConnectionManager manager;

    ReconnectReceiver(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!manager.isConnected()) {
            if (manager.state != ConnectionState.CONNECTING) {
                UserEntity userInfo = ZhongXinApplication.getInstance().getUserEntity();

                // 冲突或登录失败后，非游客用户尝试重新登录
                if (!userInfo.isGuest(manager.context)
                        && (manager.stateReason == 13 || manager.stateReason == 14 || manager.stateReason == 12)) {
                    LogUtil.info(ConnectionManager.TAG, ">>>ConflictReconnAlarmReceiver:exec>>> conflict_try_to_reconnect");
                    // The stored username holds two parts split by |; SFSECCoder decodes the first
                    // using the second, and the password is Md5Util.md5 of the decoded name's
                    // bytes in the platform default charset.
                    String[] info = userInfo.username.split("\\|");
                    String name = SFSECCoder.decode(info[0], info[1]);

                    manager.connect(name, Md5Util.md5(name.getBytes()));
                }
            }
        }
    }
}
