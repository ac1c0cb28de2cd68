package com.galrania.framework.connection;

import b.b.a.j;
import com.galrania.framework.util2.LogUtil;

class XmppConnectionListener implements j {
    final XmppConnection manager;

    XmppConnectionListener(XmppConnection manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        LogUtil.info(XmppConnection.TAG, "===reconnectionSuccessful");
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.CONNECTED, 0);
        }
        manager.sendAvailablePresence();
    }

    @Override
    public void a(int time) {
        LogUtil.info(XmppConnection.TAG, "===reconnectingIn:" + time);
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.CONNECTING, 0);
        }
    }

    @Override
    public void a(Exception e) {
        if (e.getMessage().contains("conflict")) {
            LogUtil.info(XmppConnection.TAG, "===conflict");
            if (manager.callback != null) {
                manager.callback.postState(ConnectionState.DISCONNECTED, 14);
            }
            manager.disconnect();
        } else if (e.getMessage().contains("Connection timed out")) {
            LogUtil.info(XmppConnection.TAG, "===Connection timed out");
            if (manager.callback != null) {
                manager.callback.postState(ConnectionState.DISCONNECTED, 11);
            }
        } else {
            LogUtil.info(XmppConnection.TAG, "===other:" + e.getMessage());
            if (manager.callback != null) {
                manager.callback.postState(ConnectionState.DISCONNECTED, 11);
            }
        }
    }

    @Override
    public void b() {
        LogUtil.info(XmppConnection.TAG, "===connectionClosed");
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.DISCONNECTED, 16);
        }
    }

    @Override
    public void b(Exception e) {
        LogUtil.info(XmppConnection.TAG, "===reconnectionFailed:" + e.getLocalizedMessage());
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.DISCONNECTED, 12);
        }
    }
}
