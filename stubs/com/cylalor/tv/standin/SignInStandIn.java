/*
 * Stand-in for the box's sign-in service, which is not rebuilt: a small HTTP server on loopback
 * that answers the user and the report address the app reads (/auth), and receives and prints
 * each action report sent to that address (/report). Run it with
 *   mvn -q compile exec:java -Dexec.mainClass=com.cylalor.tv.standin.SignInStandIn [-Dexec.args=PORT]
 */
package com.cylalor.tv.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SignInStandIn {

	/** The query of each report received, in order of arrival. */
	public final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public SignInStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final String base = "http://127.0.0.1:" + port;
		server.createContext("/auth", exchange -> answer(exchange,
				"oemid=817\nhid=00E04C000001\nuid=10086\nplayreport=" + base + "/report?from=auth\n"));
		server.createContext("/report", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			System.out.println("report: " + query);
			reports.add(String.valueOf(query));
			answer(exchange, "ok");
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18760;
		new SignInStandIn(port);
		System.out.println("sign-in stand-in on http://127.0.0.1:" + port + "/auth");
	}
}
