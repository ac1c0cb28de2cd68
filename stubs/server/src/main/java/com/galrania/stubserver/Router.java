// Stand-in for the app's server (http://www.app-server.example/zhongxins/): maps paths to handlers.
package com.galrania.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a path after /zhongxins/ (e.g. "entry/login.action") to a handler. A handler returns:
 * a JSONObject (the envelope, see Json), a String (an HTML page), a Raw (bytes with a content type),
 * or null (404). Handlers run one at a time, holding the store's lock.
 * A request whose token header is neither the guest token nor one handed out gets the response
 * header "token: illegal" (the app then logs out) and no handler runs; one handed out longer ago than
 * the store's token lifetime gets "token: overtime" (the app asks to log in again) and no handler runs.
 */
public class Router implements HttpHandler {

	public static final String BASE = "/zhongxins/";

	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** Bytes with their content type, e.g. an image. */
	public static class Raw {
		public final String contentType;
		public final byte[] bytes;

		public Raw(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private final Store store;
	private final Map<String, Handler> paths = new LinkedHashMap<>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<>();

	public Router(Store store) {
		this.store = store;
	}

	/** A handler for one path, e.g. add("entry/login.action", this::login). */
	public void add(String path, Handler handler) {
		paths.put(path, handler);
	}

	/** A handler for every path starting with prefix, e.g. addPrefix("upload/", this::file). */
	public void addPrefix(String prefix, Handler handler) {
		prefixes.put(prefix, handler);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(BASE.length());
			Handler handler = paths.get(path);
			if (handler == null) {
				for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
					if (path.startsWith(e.getKey())) {
						handler = e.getValue();
						break;
					}
				}
			}
			Object answer = null;
			if (handler != null) {
				synchronized (store) {
					Request request = new Request(exchange, path, store);
					if (request.isTokenIllegal()) {
						exchange.getResponseHeaders().set("token", "illegal");
						answer = Json.error(401, 301, "登录已失效，请重新登录");
					} else if (store.isTokenOvertime(request.token())) {
						exchange.getResponseHeaders().set("token", "overtime");
						answer = Json.error(401, 301, "登录已过期，请重新登录");
					} else {
						answer = handler.handle(request);
					}
				}
			}
			log(exchange, path, answer);
			if (answer == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof Raw) {
				send(exchange, 200, ((Raw) answer).contentType, ((Raw) answer).bytes);
			} else if (answer instanceof String) {
				send(exchange, 200, "text/html; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void log(HttpExchange exchange, String path, Object answer) {
		String text = answer instanceof Raw ? ((Raw) answer).contentType : String.valueOf(answer);
		if (text.length() > 300) {
			text = text.substring(0, 300) + "...";
		}
		System.out.println(exchange.getRequestMethod() + " " + path + " -> " + text);
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
