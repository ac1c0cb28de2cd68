/*
 * Implements every ConnectionCallback method as a no-op, so a listener can extend it and override
 * only the events it handles; the abstract modifier forces a subclass.
 */
package com.galrania.framework.connection;

import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

public abstract class ConnectionCallbackAdapter implements ConnectionCallback {
    @Override
    public void onConnectionStateChanged(ConnectionState state, int reason) {
    }

    @Override
    public void onZixunMessage(ZixunMessageEntity message) {

    }

    @Override
    public void onJutuanMessage(JutuanMessageEntity message) {

    }
}
