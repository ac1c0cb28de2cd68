/*
 * Delivers one incoming message to every registered listener on the main thread, where
 * ConnectionManager.dispatchMessage posts it.
 */
package com.galrania.framework.connection;

import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

class MessageDispatchTask implements Runnable {
    final ConnectionManager manager;
    private final int type;
    private final String content;

    MessageDispatchTask(ConnectionManager manager, int type, String content) {
        this.manager = manager;
        this.type = type;
        this.content = content;
    }

    @Override
    public void run() {
        // Content is parsed once per listener, so each listener gets its own entity and nothing is
        // parsed when the list is empty; content that fails to parse calls no listener.
        for (ConnectionCallback listener : manager.listeners) {
            // Types other than 1 and 2 match no case and are dropped.
            switch (type) {
                case 2: // group-buy reply
                    JutuanMessageEntity jutuan = manager.parseJutuanMessage(content);
                    if (jutuan != null) {
                        listener.onJutuanMessage(jutuan);
                    }
                    break;
                case 1: // advisory reply
                    ZixunMessageEntity zixun = manager.parseZixunMessage(content);
                    if (zixun != null) {
                        listener.onZixunMessage(zixun);
                    }
            }
        }
    }
}
