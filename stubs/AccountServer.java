// Stand-in for the app's account server (a sign-in service that can't be had here): not the real service, just
// enough of it for the app's code to run. It keeps accounts in memory and listens on 127.0.0.1.
// Alone: java stubs/AccountServer.java 8080; the app reaches it with the system property dialysis.api=http://127.0.0.1:8080/
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class AccountServer {

	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> ids = new HashMap<>();

	// Starts the server on the port (0: a free one); server.getAddress().getPort() tells which
	public static HttpServer start(int port) throws IOException {
		AccountServer accounts = new AccountServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/user_log_subscription.php", exchange -> {
			Map<String, String> query = query(exchange);
			answer(exchange, accounts.logIn(query.get("email"), query.get("password")));
		});
		server.createContext("/user_forgot_password.php", exchange ->
				answer(exchange, accounts.ids.containsKey(query(exchange).get("email")) ? "true" : "false"));
		server.start();
		return server;
	}

	// A new email makes an account; a known one needs its password
	private synchronized String logIn(String email, String password) {
		if (!passwords.containsKey(email)) {
			passwords.put(email, password);
			ids.put(email, String.valueOf(ids.size() + 1));
		}
		return passwords.get(email).equals(password) ? ids.get(email) : "false";
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		// The query and a form body (POST) both give fields
		Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String raw = exchange.getRequestURI().getRawQuery();
		raw = (raw == null ? "" : raw) + "&" + (body.hasNext() ? body.next() : "");
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return query;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Account server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
