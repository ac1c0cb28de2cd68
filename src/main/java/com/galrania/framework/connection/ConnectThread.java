/*
 * Performs one login attempt on a background thread: it discards any previous XmppConnection,
 * posts CONNECTING, builds a fresh connection and logs in, then posts CONNECTED or DISCONNECTED
 * with a reason code. ConnectionManager.connect starts it under the manager's lock and stores it
 * in connectThread, which blocks a second attempt until this thread clears the field on exit.
 */
package com.galrania.framework.connection;

import com.galrania.framework.util.NetworkUtils;
import com.galrania.framework.util2.LogUtil;

class ConnectThread extends Thread {
    final ConnectionManager manager;
    private final String username;
    private final String password;

    ConnectThread(ConnectionManager manager, String username, String password) {
        this.manager = manager;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {

        try {

            if (manager.xmppConnection != null) {
                manager.xmppConnection.disconnect();
                manager.xmppConnection = null;
            }
            manager.postState(ConnectionState.CONNECTING, 0);

            // Created before the network check, so xmppConnection is non-null even when the
            // attempt stops with reason 11.
            manager.xmppConnection = new XmppConnection(manager);

            if (!NetworkUtils.isNetworkAvailable(manager.context)) {
                manager.postState(ConnectionState.DISCONNECTED, 11);
                return;
            }

            LogUtil.info("", ">>>测试登录");
            if (manager.xmppConnection.login(username, password)) {

                manager.postState(ConnectionState.CONNECTED, 0);

                LogUtil.info(ConnectionManager.TAG, ">>>登陆成功");

            } else {

                LogUtil.info(ConnectionManager.TAG, ">>>登陆失败");

                manager.postState(ConnectionState.DISCONNECTED, 12);
            }
        } catch (Exception e) {
            // The cause's message is appended so a conflict reported only by the cause still
            // selects reason 13; reasons 12 and 13 both schedule a reconnect alarm in postState.
            String msg = e.getLocalizedMessage();
            if (e.getCause() != null) {
                msg += "\n" + e.getCause().getLocalizedMessage();
            }

            LogUtil.info(ConnectionManager.TAG, "XMPPException in doConnect() message:" + msg);

            if (msg != null && msg.contains("conflict")) {

                LogUtil.info(ConnectionManager.TAG, ">>>其他地方登录");
                manager.postState(ConnectionState.DISCONNECTED, 13);
            } else {

                LogUtil.info(ConnectionManager.TAG, ">>>登录失败");
                manager.postState(ConnectionState.DISCONNECTED, 12);
            }

            e.printStackTrace();

        } finally {
            // Cleared only if the field still holds this thread: disconnect may already have
            // nulled it, and a later connect may have started another thread.
            synchronized (manager) {
                if (manager.connectThread == this) {
                    manager.connectThread = null;
                }
            }
        }
    }
}
