/*
 * Starts a Personal Enterprise Server in a separate JVM on a free port, with a temporary home that
 * declares the ExternalCommand servlet and a driver file naming Handler. It then posts XML to
 * /lca/ExternalCommand. A query lists the actions Handler offers; an invoke makes Handler append a
 * line to invoked.txt, which the test reads back from the home. The child JVM gets this JVM's
 * arguments and classpath so Handler can load there, and stopServer destroys it after the class.
 */
package com.lanvebex.enovexternalcommandservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.CATSession;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The external command servlet in the web container of the tree, on localhost: the Personal
 * Enterprise Server runs in a JVM of its own with the servlet declared; the external application's
 * handler is the driver its resource file names in the install folder (here the Handler below, as
 * an installation plugs its own in). The servlet lists the handler's actions for the objects
 * posted, and runs the one chosen.
 */
public class ENOVExternalCommandServletTest {

	private static int port;
	private static Process server;
	private static File home;

	/** The external application of the try: two actions on any object; an invoke is written down. */
	public static class Handler implements ENOVExternalCommandRequestHandler {
		/**
		 * The name of action 1 counts the posted objects and is in French only for "fr": two UIDs
		 * give "Ouvrir 2", and in any other language "Open 2".
		 */
		public ENOVExternalCommandRequestAction[] getListOfActions(String language, String[] objectUUIDs, CATSession session) {
			ENOVExternalCommandRequestActionImpl open = new ENOVExternalCommandRequestActionImpl();
			open.setDisplayName(("fr".equals(language) ? "Ouvrir " : "Open ") + objectUUIDs.length);
			open.setActionID(1);
			ENOVExternalCommandRequestActionImpl send = new ENOVExternalCommandRequestActionImpl();
			send.setDisplayName("Send");
			send.setActionID(2);
			return new ENOVExternalCommandRequestAction[] { open, send };
		}

		public void performAction(String[] objectUUIDs, int actionID, CATSession session) {
			try {
				// Appends "actionID:uids" to invoked.txt in the first folder of CATInstallPath,
				// which the test expects to be the server's home; append mode keeps the lines of
				// earlier invokes.
				FileWriter out = new FileWriter(new File(session.getEnv().getValue("CATInstallPath", null).split(File.pathSeparator)[0], "invoked.txt"), true);
				out.write(actionID + ":" + String.join(",", objectUUIDs) + "\n");
				out.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// The socket is closed as soon as the port number is read, so the server binds a port that
		// was free at that moment.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		home = Files.createTempDirectory("pes").toFile();
		write(new File(home, "PES_Containers.properties"), "lca=com.lanvebex.catweb.jdialog.CATJDialogContainer\n");
		write(new File(home, "PES_Environment.properties"),
			"CATServlet.ExternalCommand=com.lanvebex.enovexternalcommandservices.ENOVExternalCommandServlet\n");
		File resources = new File(home, "resources/externalcommandaction");
		resources.mkdirs();
		// The driver names Handler by its binary name, ENOVExternalCommandServletTest$Handler,
		// which the server loads from the shared classpath.
		write(new File(resources, "ExternalAction.driver"), "driver=" + Handler.class.getName() + "\n");

		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// The child JVM repeats this JVM's input arguments, so it runs with the same options as
		// the test JVM.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("com.lanvebex.standin.pes.PersonalEnterpriseServer");
		command.add(home.getPath());
		command.add(String.valueOf(port));
		server = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(home, "pes.log")).start();
		// Tries up to 200 connections, 100 ms apart, before the server counts as not started.
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("the server did not start");
	}

	@AfterClass
	public static void stopServer() {
		// server stays null if startServer failed before the process started.
		if (server != null)
			server.destroy();
	}

	private static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/**
	 * Any status other than 200 fails the test; the body is returned as UTF-8 text and is empty
	 * when the servlet writes nothing.
	 */
	private static String post(String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/lca/ExternalCommand").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml");
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return answer;
	}

	@Test
	public void theActionsOfTheExternalApplicationAreListedAndTheChosenOneRuns() throws Exception {
		String answer = post("<?xml version=\"1.0\"?><ExternalCommandQuery language=\"fr\">"
			+ "<UID value=\"A1\"/><UID value=\"B2\"/></ExternalCommandQuery>");
		assertTrue(answer, answer.contains("<ExternalCommandQueryResponse>"));
		assertTrue(answer, answer.contains("<Action actionID=\"1\" displayName=\"Ouvrir 2\">"));
		assertTrue(answer, answer.contains("<Action actionID=\"2\" displayName=\"Send\">"));

		// The invoke answers with an empty body, and the single line "2:A1,B2" shows Handler ran
		// once, with both UIDs in posted order.
		assertEquals("", post("<?xml version=\"1.0\"?><ExternalCommandInvoke actionID=\"2\">"
			+ "<UID value=\"A1\"/><UID value=\"B2\"/></ExternalCommandInvoke>"));
		assertEquals("2:A1,B2\n", new String(Files.readAllBytes(new File(home, "invoked.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aRequestThatIsNoCommandXMLGetsNoAnswer() throws Exception {
		// Malformed XML and an unknown root element both get status 200 with an empty body.
		assertEquals("", post("<ExternalCommandQuery><UID value=\"A1\">"));
		assertEquals("", post("<?xml version=\"1.0\"?><Unknown/>"));
	}
}
