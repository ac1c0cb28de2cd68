// Stand-in for the app's server (http://www.app-server.example/zhongxins/): its side of XMPP (prosody is the real XMPP server).
package com.galrania.stubserver;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

/**
 * Creates users' XMPP accounts (in-band registration) and pushes messages to them from the server's
 * own account. A user's account is the plain username, its password the hex MD5 of it (as the app
 * logs in: framework/connection, register/LoginCallback).
 */
public class Xmpp {

	public static final String DOMAIN = "xmpp.example";
	/** The account the server pushes from. */
	public static final String SERVER_ACCOUNT = "zhongxin-server";

	private final String host;
	private final int port;
	private XMPPTCPConnection connection;

	public Xmpp(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** The app's XMPP password of an account: lowercase hex MD5 of its name. */
	public static String password(String account) {
		return Secure.md5(account);
	}

	/** Creates the server's account if needed and logs it in; a failure is logged and retried at the next push. */
	public synchronized void start() {
		try {
			createAccount(SERVER_ACCOUNT);
			login();
		} catch (Exception e) {
			System.out.println("xmpp: server login failed: " + e);
		}
	}

	/** Creates the account (password = password(account)); an existing account is left as it is. */
	public synchronized void createAccount(String account) {
		XMPPTCPConnection c = new XMPPTCPConnection(config());
		try {
			c.connect();
			AccountManager.getInstance(c).createAccount(account, password(account));
			System.out.println("xmpp: created " + account + "@" + DOMAIN);
		} catch (XMPPException.XMPPErrorException e) {
			if (e.getXMPPError() != null && XMPPError.Condition.conflict.toString().equals(e.getXMPPError().getCondition())) {
				System.out.println("xmpp: " + account + "@" + DOMAIN + " exists");
			} else {
				System.out.println("xmpp: creating " + account + " failed: " + e);
			}
		} catch (Exception e) {
			System.out.println("xmpp: creating " + account + " failed: " + e);
		} finally {
			try {
				c.disconnect();
			} catch (SmackException.NotConnectedException e) {
				// already closed
			}
		}
	}

	/**
	 * Sends account@xmpp.example a message with the property "zhongxun" = flag ("advisoryreply" or
	 * "groupbyreply") and the body (the message's JSON), as the app's PacketReceiver reads it.
	 */
	public synchronized void push(String account, String flag, String body) {
		Message message = new Message(account + "@" + DOMAIN, Message.Type.chat);
		message.setBody(body);
		JivePropertiesManager.addProperty(message, "zhongxun", flag);
		for (int attempt = 0; attempt < 2; attempt++) {
			try {
				if (attempt > 0 || connection == null || !connection.isAuthenticated()) {
					login();
				}
				connection.sendPacket(message);
				System.out.println("xmpp: pushed " + flag + " to " + account + ": " + body);
				return;
			} catch (Exception e) {
				System.out.println("xmpp: push to " + account + " failed: " + e);
			}
		}
	}

	private void login() throws Exception {
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				// a fresh one follows
			}
		}
		connection = new XMPPTCPConnection(config());
		connection.connect();
		connection.login(SERVER_ACCOUNT, password(SERVER_ACCOUNT), "server-" + ProcessHandle.current().pid());
		System.out.println("xmpp: logged in as " + SERVER_ACCOUNT + "@" + DOMAIN);
	}

	private ConnectionConfiguration config() {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(true);
		config.setRosterLoadedAtLogin(false);
		return config;
	}
}
