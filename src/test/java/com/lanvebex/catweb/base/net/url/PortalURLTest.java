/*
 * Tests PortalURL parsing, resolving and connecting, along with the ice.net HTTP connection. The
 * parsing tests check protocol, data origin, the Command and InstanceName arguments, valueless
 * flags and argument order. The round-trip tests build java.net.URL objects with the portal stream
 * handlers and parse their external form back. The network tests use a JDK HttpServer, or a
 * hand-written raw socket server for chunked bodies, on an ephemeral loopback port, plus a closed
 * port for a proxy that refuses.
 */
package com.lanvebex.catweb.base.net.url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.sun.net.httpserver.HttpServer;

import ice.net.HttpURLConnectionSettings;
import ice.net.proxy.Proxy;
import ice.net.proxy.ProxyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;

public class PortalURLTest {
	@Test
	public void splitsABeanURLIntoItsParts() throws Exception {
		// The input has leading and trailing spaces; the parsed parts show that they are ignored.
		PortalURL url = new PortalURL("  bean://com.lanvebex.demo.DemoCATlet?Command=open&NoActivation&InstanceName=first  ");
		assertEquals("bean", url.getProtocol());
		assertEquals("com.lanvebex.demo.DemoCATlet", url.getDataOrigin());
		assertEquals("open", url.getCommandName());
		assertEquals("first", url.getCommandInstanceName());
		// NoActivation has no '=', so its value is the ARG_WITH_NULL_VALUE marker, which differs
		// from the null returned for an absent argument.
		assertEquals(PortalURL.ARG_WITH_NULL_VALUE, url.getValueOfArgument(PortalURL.NO_ACTIVATION));
		assertNull(url.getValueOfArgument("Missing"));
		// Argument names come back in the order they appear in the query.
		assertArrayEquals(new String[] { "Command", "NoActivation", "InstanceName" }, url.getOrderedArgumentList());
	}

	@Test
	public void aBeanURLWithArgumentsReadsBackFromItsExternalForm() throws Exception {
		// The handler from the portal factory is passed in directly, because java.net.URL itself
		// has no handler for the bean protocol.
		URL url = new URL(null, "bean://com.lanvebex.demo.DemoCATlet?Command=open",
			PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler("bean"));
		PortalURL back = new PortalURL(url.toExternalForm());
		assertEquals("com.lanvebex.demo.DemoCATlet", back.getDataOrigin());
		assertEquals("open", back.getCommandName());
	}

	@Test
	public void aDriverURLWithArgumentsReadsBackFromItsExternalForm() throws Exception {
		URL url = new URL(null, "driver://CatiaV5.driver?Command=open",
			PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler("driver"));
		PortalURL back = new PortalURL(url.toExternalForm());
		// The host CatiaV5.driver gives the data origin CatiaV5, without the .driver suffix.
		assertEquals("CatiaV5", back.getDataOrigin());
		assertEquals("open", back.getCommandName());
	}

	@Test
	public void readsAHeaderOfAnHttpAnswerByName() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/doc.txt", exchange -> {
			exchange.getResponseHeaders().add("X-Revision", "A.1");
			// A content length of 2 matches the two bytes of ok.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		try {
			URLConnection conn = new PortalURL("http://127.0.0.1:" + server.getAddress().getPort() + "/doc.txt").openConnection();
			assertEquals("A.1", conn.getHeaderField("X-Revision"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aURLResolvedAgainstABaseLeavesTheBaseArgumentsInPlace() throws Exception {
		PortalURL base = new PortalURL("http://host/dir/page.html?Command=open&x=1");
		// Resolving replaces the last path segment and drops the base's query, while the base URL
		// itself stays unchanged.
		PortalURL resolved = new PortalURL(base, "other.html");
		assertEquals("http://host/dir/other.html", resolved.toString());
		assertEquals("http://host/dir/page.html?Command=open&x=1", base.toString());
	}

	@Test
	public void anArgumentAddedAfterAFlagJoinsTheQuery() throws Exception {
		// The URL already has a '?', so the new argument is joined with '&'.
		String added = URLStringServices.addArgumentToURL("bean://com.lanvebex.demo.DemoCATlet?NoActivation", "Command", "open");
		assertEquals("bean://com.lanvebex.demo.DemoCATlet?NoActivation&Command=open", added);
		PortalURL url = new PortalURL(added);
		assertEquals("open", url.getCommandName());
		assertEquals(PortalURL.ARG_WITH_NULL_VALUE, url.getValueOfArgument(PortalURL.NO_ACTIVATION));
	}

	@Test(expected = MalformedURLException.class)
	public void refusesAProtocolThatNoHandlerServes() throws Exception {
		new PortalURL("nosuchprotocol://host/data.txt");
	}

	@Test
	public void aURLBuiltFromPartsWhoseProtocolNoHandlerServesGetsTheDefaultType() throws Exception {
		// The eight-part constructor accepts a protocol that the string constructor refuses, and
		// the MIME type falls back to text/html.
		PortalURL url = new PortalURL("nosuchprotocol", "host", -1, "data", "xyz", null, null, null);
		assertEquals("text/html", url.getMIMEType());
	}

	@Test
	public void readsAChunkedAnswerWhoseChunksCarryExtensions() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try (Socket s = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					// Reads request lines up to the blank line that ends the headers.
					while (request.readLine().length() > 0) {
					}
					// Chunk sizes are hex: 5 for hello and 6 for " world"; the ;part=n extensions
					// must be skipped, and the 0 chunk ends the body.
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n"
						+ "5;part=1\r\nhello\r\n6;part=2\r\n world\r\n0\r\n\r\n").getBytes("ISO-8859-1"));
				} catch (IOException e) {
				}
			}
		}.start();
		try {
			InputStream body = new ice.net.HttpURLConnection(new URL("http://127.0.0.1:" + server.getLocalPort() + "/doc.txt"),
				new HttpURLConnectionSettings()).getInputStream();
			assertEquals("hello world", new String(body.readAllBytes(), "ISO-8859-1"));
		} finally {
			// Closing the listening socket also ends the server thread if no request arrived,
			// since accept then throws an IOException that is caught.
			server.close();
		}
	}

	@Test(timeout = 30000, expected = IOException.class)
	public void aProxyThatRefusesTheConnectionFailsTheRequest() throws Exception {
		// Binding port 0 and closing it at once gives a port with no listener, so connecting to it
		// is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		ProxyManager proxies = new ProxyManager();
		proxies.setGlobalProxy(new Proxy("http", "127.0.0.1", port));
		proxies.setProxyUse(true);
		HttpURLConnectionSettings settings = new HttpURLConnectionSettings();
		settings.setProxyResolver(proxies);
		// Through the global proxy the connection goes first to the closed proxy port; the refusal
		// must surface as an IOException, and the timeout fails the test if it hangs instead.
		new ice.net.HttpURLConnection(new URL("http://127.0.0.1:" + port + "/doc.txt"), settings).getInputStream();
	}
}
