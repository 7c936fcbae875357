package com.lanvebex.portalnative.proxy;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The connections the proxy configuration opens, which buffer a request until it is sent. */
public class HttpURLConnectionWrapperTest {

	@Test
	public void aPostSendsItsBody() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] answer = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			HttpURLConnection c = (HttpURLConnection) ProxyConfiguration.getInstance()
					.openConnection(new URL("http://localhost:" + server.getAddress().getPort() + "/echo"));
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().write("name=bike".getBytes(StandardCharsets.UTF_8));
			assertEquals("POST name=bike", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			server.stop(0);
		}
	}
}
