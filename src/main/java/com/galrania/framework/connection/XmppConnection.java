package com.galrania.framework.connection;

import b.b.a.am;
import b.b.a.an;
import b.b.a.ao;
import b.b.a.c.m;
import b.b.a.c.o;
import b.b.a.g_2;
import b.b.a.j;
import b.b.a.n;
import b.b.b.d_2;
import com.galrania.framework.util2.LogUtil;

public class XmppConnection {

    static final String TAG = XmppConnection.class.getSimpleName();

    an connection;

    ConnectionManager callback;
    private n packetListener;
    private j connectionListener;
    private g_2 config;

    static {
        try {
            Class.forName("b.b.a.v");
        } catch (Exception e) {
            e.printStackTrace();
        }

        b.b.a.d.c pm = b.b.a.d.c.a();
        pm.a("query", "http://jabber.org/protocol/disco#info", new b.b.b.f.d());
        pm.b("delay", "urn:xmpp:delay", new b.b.b.f.b_2());

        pm.b("x", "jabber:x:delay", new b.b.b.f.b_2());
        pm.b("forwarded", "urn:xmpp:forward:0", new b.b.b.c.b_2());
        pm.b("sent", "urn:xmpp:carbons:2", new b.b.b.a.c());
        pm.b("received", "urn:xmpp:carbons:2", new b.b.b.a.c());

        pm.a("ping", "urn:xmpp:ping", new b.b.b.e.b.a_2());
    }

    public XmppConnection(ConnectionManager callback) {
        this.callback = callback;

         config = new g_2("xmpp.example", 5222); // 域名连接

        config.e(true);
        config.f(false);
        config.b(false);
        config.d(false);
        config.c(false);

        connection = new an(config);// 初始化连接对象

    }

    private void addConnectionListener() {
        if (connectionListener != null) {
            connection.b(connectionListener);
        }

        connectionListener = new XmppConnectionListener(this);

        connection.a(connectionListener);
    }

    private void attachPacketListenerIfConnected() {
        // 如果登录成功，则绑定到连接对象
        if (isLoggedIn()) {
            addPacketListener();
            if (callback == null) {
                connection.o();
            }
        }
    }

    private void addPacketListener() {

        if (packetListener != null) { connection.a(packetListener); }

        packetListener = new PacketReceiver(this);

        b.b.a.b.e filter = new b.b.a.b.e(b.b.a.c.f.class);

        connection.a(packetListener, filter);

    }

    private void configurePingAndDisco() {

        d_2 dm = d_2.a(connection);

        if (dm == null) {
            dm = new d_2(connection);
        }
        dm.a("http://jabber.org/protocol/disco#info");

        b.b.b.e.b_2 pingmanager = b.b.b.e.b_2.a(connection);
        // 设置ping服务器的间隔时间
        pingmanager.a(10000L);
    }

    public void sendAvailablePresence() {

        b.b.b.a.d.a(connection).a(true);

        m presence = new m(o.available);

        presence.a(b.b.a.c.n.valueOf("available"));

        presence.a("available");

        presence.a(0);

        connection.a(presence);
    }

    /**
     * 登录
     */
    public boolean login(String account, String password) throws Exception {

        try {
            if (connection.h()) {

                try {
                    connection.o();
                } catch (Exception e) {
                    LogUtil.debug("conn.disconnect() failed: " + e);
                }
            }
            am.a(30000);
            am.b(-1);
            am.c(0);

            // 开始连接
            connection.l();
// 验证是否连接成功
            if (!connection.h()) { throw new Exception("SMACK connect failed without exception!"); }

            addConnectionListener();

            configurePingAndDisco();

            // 验证登录
            if (!connection.i()) {
                // 进行登录
                connection.a(account, password, "mobile");
            }

            sendAvailablePresence();

        } catch (ao xee) {

            throw new Exception(xee.getLocalizedMessage(), xee.b());

        } catch (Exception e) {

            throw new Exception(e.getLocalizedMessage(), e.getCause());

        }

        attachPacketListenerIfConnected();

        return connection.i();
    }

    public boolean disconnect() {

        LogUtil.debug(TAG, "-----------------unRegisterCallback()");
        try {
            connection.b(connectionListener);
            connection.a(packetListener);
        } catch (Exception e) {
            return false;
        }

        if (connection.h()) {
            (new ShutdownThread(this)).start();
        }

        callback = null;

        return true;
    }

    public boolean isLoggedIn() {
        return connection != null && connection.h() && connection.i();
    }

}
