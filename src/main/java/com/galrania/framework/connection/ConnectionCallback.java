/*
 * Receives connection state changes and parsed Zixun and Jutuan messages; ConnectionManager calls
 * every method through its main-thread Handler.
 */
package com.galrania.framework.connection;

import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

public interface ConnectionCallback {
    void onConnectionStateChanged(ConnectionState state, int reason);

    public void onZixunMessage(ZixunMessageEntity message);

    public void onJutuanMessage(JutuanMessageEntity message);
}
