package com.galrania.framework.connection;

import com.galrania.framework.util2.LogUtil;

class ShutdownThread extends Thread {
    final XmppConnection manager;

    ShutdownThread(XmppConnection manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtil.debug("shutDown thread started");
        try {
            manager.connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("shutDown thread finished");
    }
}
