package com.lanvebex.catweb.progressApplet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.standin.browser.AppletPage;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applets of the web pages, each opened as README's example opens it (AppletPage, the
 * browser's part, with the page's parameters) and doing its job: the progress bar reads its file,
 * the graph viewer connects to its page's servlet, the DMU load request reaches the local viewer
 * (its stand-in, in a process of its own on a free port). Applets need a display: without one the
 * class runs again in a JVM that has one (an Xvfb of its own), and each test reads its outcome.
 */
public class PageAppletsTest {

	private static String displayRun;

	@BeforeClass
	public static void withDisplay() throws Exception {
		if (GraphicsEnvironment.isHeadless())
			displayRun = ProductDataSession.runWithDisplay(PageAppletsTest.class);
	}

	/** Whether the run with a display passed the test; false when this JVM is to run it. */
	private static boolean ranWithDisplay(String test) {
		if (displayRun == null)
			return false;
		assertTrue(displayRun, displayRun.contains("OK (3 tests)"));
		assertTrue(displayRun, !displayRun.contains(") " + test + "("));
		return true;
	}

	@Test
	public void theProgressBarReadsItsFile() throws Exception {
		if (ranWithDisplay("theProgressBarReadsItsFile"))
			return;
		File file = File.createTempFile("progress", ".properties");
		Files.write(file.toPath(), "MESSAGE=Loading the product#Step two\nPERCENTAGE=40\n".getBytes(StandardCharsets.UTF_8));
		ProgressApplet applet = (ProgressApplet) AppletPage.open(ProgressApplet.class.getName(),
			new String[] { "pathProperties=" + file.getPath() });
		for (int i = 0; i < 50 && applet.messages == null; i++)
			Thread.sleep(100);
		assertEquals(40, applet.xpos);
		assertArrayEquals(new String[] { "Loading the product", "Step two" }, applet.messages);
		// It reads the file again as it changes.
		Files.write(file.toPath(), "MESSAGE=Done\nPERCENTAGE=100\n".getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < 50 && applet.xpos != 100; i++)
			Thread.sleep(100);
		assertEquals(100, applet.xpos);
		applet.stop();
	}

	@Test
	public void theGraphViewerConnectsToItsServlet() throws Exception {
		if (ranWithDisplay("theGraphViewerConnectsToItsServlet"))
			return;
		try (ServerSocket servlet = new ServerSocket(0)) {
			final int port = servlet.getLocalPort();
			Thread page = new Thread() {
				public void run() {
					try {
						AppletPage.open("com.lanvebex.PPRNBGraphApplet.applet.GraphViewerApplet", new String[] {
							"servlet=http://localhost:" + port + "/lca/xml/", "Command=RelNav", "Document=root",
							"CommandID=7" });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			page.start();
			// The applet's first request: its new connection, posted to the page's servlet.
			try (Socket request = servlet.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8));
				assertEquals("POST /lca/xml/?ID=7 HTTP/1.1", in.readLine());
				StringBuilder body = new StringBuilder();
				while (body.indexOf("</EventLog>") < 0)
					body.append(in.readLine().trim());
				assertTrue(body.toString(), body.toString().endsWith("<EventLog><Connection Session=\"New\"/></EventLog>"));
				OutputStream out = request.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\n\r\n<?xml version=\"1.0\"?>\n<EventLog/>\n"
					.getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			page.join(20000);
		}
	}

	@Test
	public void theDMULoadRequestReachesTheLocalViewer() throws Exception {
		if (ranWithDisplay("theDMULoadRequestReachesTheLocalViewer"))
			return;
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("com.lanvebex.standin.viewer.LocalViewer");
		command.add(String.valueOf(port));
		Process viewer = new ProcessBuilder(command).redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(viewer.getInputStream(), StandardCharsets.UTF_8));
			assertEquals("LocalViewer: listening on " + port, out.readLine());
			// The applet for Sun's Java plug-in opens the local viewer's port and loads the document.
			AppletPage.open("com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light.DMUV5LoadAppletJ2", new String[] {
				"PortNumber=" + port, "DocumentURL=/data/bike.CATProduct", "DocumentName=BIKE-100", "DocumentUID=6F72",
				"ProductName=Bikes" });
			assertEquals("LocalViewer: ASMLOAD into Bikes: BIKE-100 (6F72) from /data/bike.CATProduct", out.readLine());
		} finally {
			viewer.destroy();
		}
	}
}
