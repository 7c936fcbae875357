/*
 * Runs the light-access HTTP server in this JVM on a daemon thread, over an access-services object
 * for the test user, and talks to it with raw HTTP/1.0 requests over sockets. The static port and
 * server are shared by the tests, and stopServer stops the server after the last one. The last two
 * tests need no server. One parses the services' request XML to check that it is well-formed. The
 * other loads the access controller by reflection, because its constructor and isHostAllowed are
 * not public.
 */
package com.lanvebex.vpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The HTTP server of the VPM light access on localhost, as VPMLightAccess.setRole starts it: over
 * the access services of the user, on a free port. It runs behind the logon, which stops at the
 * licence check of the settings server (the product-server stand-in grants no licence): so the
 * services hold no VPM session, and a ping of VPM through the server answers that it is
 * disconnected.
 */
public class VPMLightAccessHttpServerTest {

	private static int port;
	private static VPMLightAccessHttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// A logger that discards every message.
		MessageLogger logger = new MessageLogger() {
			public void logln(String message) {
			}
		};
		// A free port is found by binding port 0 and closing the socket, so the HTTP server can
		// bind the port.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		VPMLightAccessServices services = new VPMLightAccessServices("localhost", "1570", "alice", "");
		server = new VPMLightAccessHttpServer(services, null, logger, port, 5, null);
		// A daemon thread, so a server that is still running does not keep the JVM alive after the
		// tests.
		Thread thread = new Thread(server, "HTTP server");
		thread.setDaemon(true);
		thread.start();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null)
			server.stop();
	}

	/** The status line and body of the answer to a GET of the path. */
	private static String[] get(String path) throws Exception {
		// Sends an HTTP/1.0 request, so the server ends the answer by closing the connection, and
		// reads until read returns no more bytes. It returns the status line and the body after
		// the first blank line, or "" when there is none. ISO-8859-1 maps every byte to one
		// character.
		Socket socket = new Socket("localhost", port);
		try {
			OutputStream out = socket.getOutputStream();
			out.write(("GET " + path + " HTTP/1.0\r\nHost: localhost\r\n\r\n").getBytes("ISO-8859-1"));
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				answer.write(buffer, 0, n);
			String text = answer.toString("ISO-8859-1");
			int head = text.indexOf("\r\n\r\n");
			return new String[] { text.substring(0, text.indexOf("\r\n")), head < 0 ? "" : text.substring(head + 4) };
		} finally {
			socket.close();
		}
	}

	@Test
	public void pingOfVPMIsAnsweredAsDisconnected() throws Exception {
		String[] answer = get("/ping");
		// The status line has the form "HTTP/1.x 200 OK", so only its end is checked.
		assertTrue(answer[0], answer[0].endsWith(" 200 OK"));
		assertEquals("Disconnected from server", answer[1]);
	}

	@Test
	public void otherRequestsGetTheListOrNotFound() throws Exception {
		assertEquals("Available commands are: 'ping', 'conn' and 'stop'", get("/")[1]);
		assertTrue(get("/nosuchpage")[0].endsWith(" 404 Not Found"));
	}

	/** The request that a CATIA message sends to VPM is well-formed XML. */
	@Test
	public void catiaMessageRequestIsWellFormed() throws Exception {
		Hashtable input = new Hashtable();
		input.put("Command", "ping");
		String xml = new VPMLightAccessServices("localhost", "1570", "alice", "").getCV5SendXML(input);
		// parse throws on XML that is not well-formed, which fails the test; no assertion is
		// needed.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** A configured allowed-hosts file with no entries lets no remote host in. */
	@Test
	public void emptyAllowedHostsFileAllowsNoRemoteHost() throws Exception {
		// The file is created empty and handed to the controller as a file URI.
		File hosts = File.createTempFile("allowed", ".hosts");
		hosts.deleteOnExit();
		Class<?> controller = Class.forName("com.lanvebex.vpm.httpsrv.AccessController");
		Constructor<?> make = controller.getDeclaredConstructor(MessageLogger.class, String.class);
		make.setAccessible(true);
		Object access = make.newInstance(new MessageLogger() {
			public void logln(String message) {
			}
		}, hosts.toURI().toString());
		Method allowed = controller.getDeclaredMethod("isHostAllowed", InetAddress.class);
		allowed.setAccessible(true);
		// With no entries in the file, a remote address must be refused.
		assertFalse((Boolean) allowed.invoke(access, InetAddress.getByName("192.0.2.7")));
	}
}
