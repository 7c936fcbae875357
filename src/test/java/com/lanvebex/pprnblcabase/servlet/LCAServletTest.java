package com.lanvebex.pprnblcabase.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The servlet handlers of the LCA web client in the web container of the tree, on localhost: the
 * Personal Enterprise Server (its launcher's stand-in) runs in a JVM of its own on a free port, with
 * the CATJDialogContainer under /lca and the servlets declared in its environment; requests go to
 * it as a browser sends them, the session kept by its jsessionid cookie.
 */
public class LCAServletTest {

	private static int port;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File home = Files.createTempDirectory("pes").toFile();
		write(new File(home, "PES_Containers.properties"), "lca=com.lanvebex.catweb.jdialog.CATJDialogContainer\n");
		write(new File(home, "PES_Environment.properties"),
			"CATServlet.LCA=com.lanvebex.pprnblcabase.servlet.LCAServlet\n"
			+ "CATServlet.LCANative=com.lanvebex.pprnblcabase.servlet.LCANativeLogonServlet\n"
			+ "CATServlet.Refresh=com.lanvebex.enovimmersiveserver.jdialogcontroller.RefreshController\n"
			+ "CATServlet.GetRaisableEvents=com.lanvebex.enovimmersiveserver.jdialogcontroller.GetRaisableEventsController\n"
			+ "CATServlet.GetActHistory=com.lanvebex.enovimmersiveserver.jdialogcontroller.GetActHistoryService\n"
			+ "CATServlet.IDSubscription=com.lanvebex.enovimmersiveserver.jdialogcontroller.IDSubscriptionController\n"
			+ "CATServlet.UnsubscribeAll=com.lanvebex.enovimmersiveserver.jdialogcontroller.UnsubscribeAllController\n");
		// The application of the try: its home page is named by the application file of the install.
		File applications = new File(home, "resources/application");
		applications.mkdirs();
		write(new File(applications, "Planning.XMLApplication"), "<?xml version=\"1.0\"?>\n<Application>\n"
			+ "  <SessionEntry name=\"Application.HomePage\" value=\"PlanningHome\"/>\n</Application>\n");

		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("com.lanvebex.standin.pes.PersonalEnterpriseServer");
		command.add(home.getPath());
		command.add(String.valueOf(port));
		server = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(home, "pes.log")).start();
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
		if (server != null)
			server.destroy();
	}

	private static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	private static HttpURLConnection get(String path, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		return c;
	}

	/** The jsessionid cookie the container sets, as the browser sends it back. */
	private static String cookie(HttpURLConnection c) {
		String set = c.getHeaderField("Set-Cookie");
		assertNotNull("no session cookie", set);
		return set.substring(0, set.indexOf(';'));
	}

	@Test
	public void theApplicationServletSendsTheBrowserToItsHomePage() throws Exception {
		HttpURLConnection first = get("/lca/LCA/Planning", null);
		assertEquals(302, first.getResponseCode());
		assertEquals("/lca/html/PlanningHome/count=1", first.getHeaderField("Location"));

		// In the same session the count goes on; the object asked for is carried over.
		HttpURLConnection second = get("/lca/LCA/Planning?ID=42", cookie(first));
		assertEquals(302, second.getResponseCode());
		assertEquals("/lca/html/PlanningHome/count=2?ID=42", second.getHeaderField("Location"));

		// A reference command names the page; an application without file keeps the default home.
		assertEquals("/lca/html/WorkItems/count=1", get("/lca/LCA/Planning/WorkItems", null).getHeaderField("Location"));
		assertEquals("/lca/html/ENOVIAPortal/count=1", get("/lca/LCA/Unknown", null).getHeaderField("Location"));
	}

	@Test
	public void theNativeLogonWithoutCredentialsOpensTheApplicationUnlogged() throws Exception {
		// No user, password or host: no logon token; the application still opens, with its first
		// path element only.
		HttpURLConnection c = get("/lca/LCANative/Planning/WorkItems", null);
		assertEquals(302, c.getResponseCode());
		assertEquals("/lca/html/PlanningHome/count=1", c.getHeaderField("Location"));
		// The immersive services of that session are still refused.
		assertEquals(403, get("/lca/Refresh", cookie(c)).getResponseCode());
	}

	@Test
	public void theImmersiveServicesRefuseASessionWithoutLogon() throws Exception {
		assertEquals(403, get("/lca/Refresh", null).getResponseCode());
		assertEquals(403, get("/lca/GetRaisableEvents/ECO", null).getResponseCode());
		assertEquals(403, get("/lca/GetActHistory/ECO", null).getResponseCode());
		assertEquals(403, get("/lca/IDSubscription/ECO", null).getResponseCode());
		assertEquals(403, get("/lca/UnsubscribeAll", null).getResponseCode());
	}

	@Test
	public void aServletThatIsNotDeclaredIsNotFound() throws Exception {
		assertEquals(404, get("/lca/Nothing/Planning", null).getResponseCode());
	}
}
