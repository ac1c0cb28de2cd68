/*
 * Closes the Smack connection on its own thread so XmppConnection.disconnect returns without
 * waiting for the shutdown; any failure is only printed.
 */
package com.galrania.framework.connection;

import com.galrania.framework.util2.LogUtil;

class ShutdownThread extends Thread {
    final XmppConnection xmppConnection;

    ShutdownThread(XmppConnection xmppConnection) {
        this.xmppConnection = xmppConnection;
    }

    @Override
    public void run() {
        LogUtil.debug("shutDown thread started");
        try {
            xmppConnection.connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("shutDown thread finished");
    }
}
