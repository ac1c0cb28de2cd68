/*
 * Turns Smack connection events into ConnectionManager state posts, and skips the post once
 * disconnect has nulled callback. A conflict posts reason 14 and a failed reconnection posts 12,
 * and both schedule the reconnect alarm; a timeout or other error posts 11 and a normal close
 * posts 16, and these schedule none.
 */
package com.galrania.framework.connection;

import org.jivesoftware.smack.AbstractConnectionListener;
import com.galrania.framework.util2.LogUtil;

class XmppConnectionListener extends AbstractConnectionListener {
    final XmppConnection xmppConnection;

    XmppConnectionListener(XmppConnection xmppConnection) {
        this.xmppConnection = xmppConnection;
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtil.info(XmppConnection.TAG, "===reconnectionSuccessful");
        if (xmppConnection.callback != null) {
            xmppConnection.callback.postState(ConnectionState.CONNECTED, 0);
        }
        // Presence is resent after every automatic reconnection, even when callback is null.
        try {
            xmppConnection.sendAvailablePresence();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reconnectingIn(int time) {
        LogUtil.info(XmppConnection.TAG, "===reconnectingIn:" + time);
        if (xmppConnection.callback != null) {
            xmppConnection.callback.postState(ConnectionState.CONNECTING, 0);
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // String.valueOf turns a null message into "null", so the contains checks below never
        // throw.
        String message = String.valueOf(e.getMessage());
        if (message.contains("conflict")) {
            LogUtil.info(XmppConnection.TAG, "===conflict");
            if (xmppConnection.callback != null) {
                // The state is posted before disconnect, because disconnect nulls callback and the
                // post would otherwise be skipped.
                xmppConnection.callback.postState(ConnectionState.DISCONNECTED, 14);
            }
            xmppConnection.disconnect();
        } else if (message.contains("Connection timed out")) {
            LogUtil.info(XmppConnection.TAG, "===Connection timed out");
            if (xmppConnection.callback != null) {
                xmppConnection.callback.postState(ConnectionState.DISCONNECTED, 11);
            }
        } else {
            LogUtil.info(XmppConnection.TAG, "===other:" + e.getMessage());
            if (xmppConnection.callback != null) {
                xmppConnection.callback.postState(ConnectionState.DISCONNECTED, 11);
            }
        }
    }

    @Override
    public void connectionClosed() {
        LogUtil.info(XmppConnection.TAG, "===connectionClosed");
        if (xmppConnection.callback != null) {
            xmppConnection.callback.postState(ConnectionState.DISCONNECTED, 16);
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtil.info(XmppConnection.TAG, "===reconnectionFailed:" + e.getLocalizedMessage());
        if (xmppConnection.callback != null) {
            xmppConnection.callback.postState(ConnectionState.DISCONNECTED, 12);
        }
    }
}
