/*
 * Wraps one Smack XMPPTCPConnection to a fixed server for one login. ConnectThread creates it and
 * calls login, which connects, registers the connection listener, sets up ping and service
 * discovery, authenticates and announces presence, and only then attaches the message listener.
 * Incoming messages go through PacketReceiver and connection events through
 * XmppConnectionListener; both report to the ConnectionManager held in callback. disconnect
 * detaches both listeners, closes the socket on a ShutdownThread and nulls callback, which
 * silences any later events.
 */
package com.galrania.framework.connection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.provider.CarbonManagerProvider;
import org.jivesoftware.smackx.delay.provider.DelayInformationProvider;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.forward.provider.ForwardedProvider;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import com.galrania.framework.util2.LogUtil;

public class XmppConnection {

    static final String TAG = XmppConnection.class.getSimpleName();

    XMPPTCPConnection connection;

    /**
     * Nulled by disconnect; PacketReceiver and XmppConnectionListener check it before reporting.
     */
    ConnectionManager callback;
    private PacketListener packetListener;
    private ConnectionListener connectionListener;
    private ConnectionConfiguration config;

    static {
        try {
            // Loading ReconnectionManager runs its static initialiser; a failure is printed and
            // setup continues.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These providers are registered globally, once per class load and before any connection
        // is built, so disco info, delay, forwarding, carbon and ping stanzas can be parsed.
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
        ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInformationProvider());

        ProviderManager.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
        ProviderManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardedProvider());
        ProviderManager.addExtensionProvider("sent", "urn:xmpp:carbons:2", new CarbonManagerProvider());
        ProviderManager.addExtensionProvider("received", "urn:xmpp:carbons:2", new CarbonManagerProvider());

        ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
    }

    public XmppConnection(ConnectionManager callback) {
        this.callback = callback;

         config = new ConnectionConfiguration("xmpp.example", 5222); // 域名连接

        // Automatic reconnection drives the reconnectingIn and reconnection callbacks in
        // XmppConnectionListener; initial presence is off because sendAvailablePresence sends it
        // after login.
        config.setReconnectionAllowed(true);
        config.setSendPresence(false);
        config.setCompressionEnabled(false);
        config.setRosterLoadedAtLogin(false);
        config.setDebuggerEnabled(false);

        // Only builds the connection object; no network traffic happens until login.
        connection = new XMPPTCPConnection(config);// 初始化连接对象

    }

    private void addConnectionListener() {
        // The previous listener is removed first, so a repeated login on the same object never
        // reports each event twice.
        if (connectionListener != null) {
            connection.removeConnectionListener(connectionListener);
        }

        connectionListener = new XmppConnectionListener(this);

        connection.addConnectionListener(connectionListener);
    }

    private void attachPacketListenerIfConnected() throws Exception {
        // 如果登录成功，则绑定到连接对象
        if (isLoggedIn()) {
            addPacketListener();
            // A null callback means disconnect ran during the login, so the new session is closed
            // again.
            if (callback == null) {
                connection.disconnect();
            }
        }
    }

    private void addPacketListener() {

        if (packetListener != null) { connection.removePacketListener(packetListener); }

        packetListener = new PacketReceiver(this);

        PacketTypeFilter filter = new PacketTypeFilter(Message.class);

        connection.addPacketListener(packetListener, filter);

    }

    /**
     * Advertises the disco#info feature and has the PingManager ping the server every 10 seconds.
     */
    private void configurePingAndDisco() {

        ServiceDiscoveryManager dm = ServiceDiscoveryManager.getInstanceFor(connection);

        dm.addFeature("http://jabber.org/protocol/disco#info");

        PingManager pingmanager = PingManager.getInstanceFor(connection);
        // 设置ping服务器的间隔时间
        pingmanager.setPingInterval(10);
    }

    public void sendAvailablePresence() throws Exception {

        CarbonManager.getInstanceFor(connection).sendCarbonsEnabled(true);

        Presence presence = new Presence(Presence.Type.available);

        presence.setMode(Presence.Mode.valueOf("available"));

        presence.setStatus("available");

        presence.setPriority(0);

        connection.sendPacket(presence);
    }

    /**
     * 登录
     */
    public boolean login(String account, String password) throws Exception {

        // An earlier socket on this object is closed first; a failure there is only logged, so the
        // new connect still runs.
        try {
            if (connection.isConnected()) {

                try {
                    connection.disconnect();
                } catch (Exception e) {
                    LogUtil.debug("conn.disconnect() failed: " + e);
                }
            }
            // Sets Smack's process-wide reply timeout to 30000 ms, which affects every connection,
            // not just this one.
            SmackConfiguration.setDefaultPacketReplyTimeout(30000);

            // 开始连接
            connection.connect();
// 验证是否连接成功
            if (!connection.isConnected()) { throw new Exception("SMACK connect failed without exception!"); }

            addConnectionListener();

            configurePingAndDisco();

            // 验证登录
            if (!connection.isAuthenticated()) {
                // 进行登录
                connection.login(account, password, "mobile");
            }

            sendAvailablePresence();

        } catch (XMPPException xee) {

            // Exceptions are rethrown as plain Exception with the message and the original cause
            // kept, and ConnectThread searches both for conflict.
            throw new Exception(xee.getLocalizedMessage(), xee.getCause());

        } catch (Exception e) {

            throw new Exception(e.getLocalizedMessage(), e.getCause());

        }

        // Reached only when every step succeeded; the result is false if authentication was lost
        // in between.
        attachPacketListenerIfConnected();

        return connection.isAuthenticated();
    }

    public boolean disconnect() {

        LogUtil.debug(TAG, "-----------------unRegisterCallback()");
        try {
            // If either removal throws, the method returns false before closing the socket and
            // leaves callback set.
            connection.removeConnectionListener(connectionListener);
            connection.removePacketListener(packetListener);
        } catch (Exception e) {
            return false;
        }

        // Smack's own connectionClosed event is not reported, because the connection listener was
        // removed above.
        if (connection.isConnected()) {
            (new ShutdownThread(this)).start();
        }

        callback = null;

        return true;
    }

    public boolean isLoggedIn() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

}
