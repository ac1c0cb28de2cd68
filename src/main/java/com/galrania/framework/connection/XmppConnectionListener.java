package com.galrania.framework.connection;

import org.jivesoftware.smack.AbstractConnectionListener;
import com.galrania.framework.util2.LogUtil;

class XmppConnectionListener extends AbstractConnectionListener {
    final XmppConnection manager;

    XmppConnectionListener(XmppConnection manager) {
        this.manager = manager;
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtil.info(XmppConnection.TAG, "===reconnectionSuccessful");
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.CONNECTED, 0);
        }
        try {
            manager.sendAvailablePresence();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reconnectingIn(int time) {
        LogUtil.info(XmppConnection.TAG, "===reconnectingIn:" + time);
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.CONNECTING, 0);
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        String message = String.valueOf(e.getMessage());
        if (message.contains("conflict")) {
            LogUtil.info(XmppConnection.TAG, "===conflict");
            if (manager.callback != null) {
                manager.callback.postState(ConnectionState.DISCONNECTED, 14);
            }
            manager.disconnect();
        } else if (message.contains("Connection timed out")) {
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
    public void connectionClosed() {
        LogUtil.info(XmppConnection.TAG, "===connectionClosed");
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.DISCONNECTED, 16);
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtil.info(XmppConnection.TAG, "===reconnectionFailed:" + e.getLocalizedMessage());
        if (manager.callback != null) {
            manager.callback.postState(ConnectionState.DISCONNECTED, 12);
        }
    }
}
