/*
 * Runs one WebServer for the whole class on a daemon thread, over a JobMgr built with no shells.
 * Each request opens its own socket, sends a raw HTTP/1.0 GET and reads until the server closes
 * the connection. The job id returned by the documents page is then asked for on the status page.
 * All tests share the one server and its job manager.
 */
package com.lanvebex.vpm.xcadsrv.cmdsrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.vpm.utils.MessageLogger;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;
import com.lanvebex.vpm.xcadsrv.rep.Shell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The XCAD server's HTTP front end on localhost, as XCADServer.run joins it: the web server with
 * its pages over the job manager, on a free port. It runs behind the server's licence check, which
 * the product-server stand-in refuses (the server stops there when started from its command): so
 * there is no VPM connection, the job manager's thread is not started and the jobs asked for stay
 * queued. A request for documents gets the id of its job, the status page tells that job, and bad
 * requests get their XML error or HTTP status.
 */
public class WebServerTest {

	private static int port;
	private static WebServer server;

	@BeforeClass
	public static void startWebServer() throws Exception {
		// Discards every log line.
		MessageLogger logger = new MessageLogger() {
			public void logln(String message) {
			}
		};
		JobMgr jobs = new JobMgr(null, logger, System.getProperty("java.io.tmpdir"), "/vpm/tmp", new Shell[0], 1, 5, 10);
		// Port 0 lets the system pick a free port. The number is read and the probe closed so that
		// WebServer can bind that port itself.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		server = new WebServer(null, logger, jobs, port, 5, null);
		Thread thread = new Thread(server, "XCAD web server");
		// A daemon thread does not keep the test JVM alive after the tests end.
		thread.setDaemon(true);
		thread.start();
	}

	@AfterClass
	public static void stopWebServer() {
		if (server != null)
			server.stop();
	}

	/** The status line and body of the answer to a GET of the path. */
	private static String[] get(String path) throws Exception {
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
	public void documentsAskedForAreQueuedAndTheirStatusAnswered() throws Exception {
		// A document of VPM in the XCAD form: \COID\COMPID\ENVIRONMENT\TABLE\.
		String uuid = "\\0123456789ABCDEF\\FEDCBA9876543210\\VPMENV\\PART_LIST\\";
		// The backslashes and other characters are URL-encoded to go in the query string.
		String[] answer = get("/xcad?uuid=" + java.net.URLEncoder.encode(uuid, "UTF-8"));
		assertTrue(answer[0], answer[0].contains(" 200"));
		// The group captures the numeric job id, which the status request below sends back.
		Matcher job = Pattern.compile("<XCAD id=\"(\\d+)\" status=\"pending\"").matcher(answer[1]);
		assertTrue(answer[1], job.find());

		answer = get("/status?id=" + job.group(1));
		assertTrue(answer[1], answer[1].contains("id=\"" + job.group(1) + "\" status=\"pending\""));
		assertTrue(answer[1], answer[1].contains("coid=\"0123456789ABCDEF\""));
	}

	@Test
	public void badRequestsGetTheirError() throws Exception {
		String[] answer = get("/xcad?uuid=junk");
		// The error answer carries JobMgr.ERR_UUID as its code attribute.
		assertTrue(answer[1], answer[1].contains("code=\"" + JobMgr.ERR_UUID + "\""));
		answer = get("/nosuchpage");
		assertTrue(answer[0], answer[0].endsWith(" 404 Not Found"));
	}

	@Test
	public void aClientThatSendsNothingIsHungUpOn() throws Exception {
		Socket socket = new Socket("localhost", port);
		try {
			// Nothing is sent (as a browser's spare connection): the server stops waiting after half
			// a second and closes the connection.
			socket.setSoTimeout(5000);
			assertEquals(-1, socket.getInputStream().read());
		} finally {
			socket.close();
		}
	}
}
