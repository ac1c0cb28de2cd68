// Stand-in for the app's server (http://www.app-server.example/zhongxins/): start-up.
package com.galrania.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Starts the server on 127.0.0.1:80 (system properties server.host, server.port) at /zhongxins/.
 * The XMPP server is reached at xmpp.example:5222 (system properties xmpp.host, xmpp.port).
 * An area of endpoints is one class implementing Api, listed here.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		String host = System.getProperty("server.host", "127.0.0.1");
		int port = Integer.getInteger("server.port", 80);
		Store store = Store.load();
		Xmpp xmpp = new Xmpp(System.getProperty("xmpp.host", Xmpp.DOMAIN), Integer.getInteger("xmpp.port", 5222));
		xmpp.start();
		for (User user : store.users) {
			xmpp.createAccount(user.username);
		}

		List<Api> apis = Arrays.asList(
				new EntryApi(store, xmpp),
				new AccountApi(store),
				new HomeApi(store),
				new MerchantApi(store),
				new CityApi(store),
				new SearchApi(store),
				new YouhuiApi(store),
				new SortApi(store),
				new UploadApi(store),
				new ZixunApi(store, xmpp),
				new AttentionApi(store),
				new MineApi(store),
				new JutuanApi(store, xmpp));
		Router router = new Router(store);
		for (Api api : apis) {
			api.register(router);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 50);
		server.createContext(Router.BASE, router);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("server: listening on " + host + ":" + port + Router.BASE);
	}
}
