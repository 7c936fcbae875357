/*
 * Starts an ORB daemon, a sign-in server manager and a web server as separate JVMs on free ports,
 * then signs the test user on over CORBA to get a client ID. The IDSubscription servlet is then
 * called over HTTP. A subscription made through the publish/subscribe model must fail with the
 * fixed refusal message. For a logged-on web session the servlet must answer empty while its log
 * shows the same exception, and a request with no session cookie gets HTTP 403. Static fields hold
 * the ports, the temp folder and the logon values; startServers sets them once and every test
 * reads them.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The immersive services of the LCA web server on localhost, logged on as the native client does:
 * the Orbix daemon, the server manager stand-in (with the product-data stand-in behind it) and the
 * Personal Enterprise Server with the LCA servlets run as processes of their own on free ports.
 * Alice signs on and the native logon servlet logs her web session on with her client ID. The
 * stand-in's ENOVIA server obtains no licence, so the licence check refuses every connection to
 * it: the client's publish / subscribe model gets no server for a subscription, and the
 * IDSubscription service, whose connection is refused inside the web server, lists nothing.
 */
public class IDSubscriptionControllerTest {

	/**
	 * The child processes in start order; stopServers destroys them from last to first.
	 */
	private static final List<Process> processes = new ArrayList<Process>();
	private static int port;
	private static File dir;
	private static int httpPort;
	/**
	 * The password in the form cryptPassword returns; both the CORBA logon and the web logon send
	 * this form.
	 */
	private static String password;
	private static String clientID;
	/**
	 * The exception message expected both from the client-side subscribe call and in the web
	 * server's log.
	 */
	private static final String REFUSED = "Failed to make server call - Server token is null";

	@BeforeClass
	public static void startServers() throws Exception {
		// These properties give this JVM's ORB the same classes that start passes to each child
		// JVM.
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Two ports chosen by the system: one serves as both the daemon's IIOP port and its daemon
		// port, the other as the web server's HTTP port.
		port = freePort();
		httpPort = freePort();
		dir = Files.createTempDirectory("immersive").toFile();
		File data = new File(dir, "data");
		data.mkdir();
		// The single account the server manager checks logons against.
		write(new File(dir, "users.properties"), "alice=secret\n");
		File home = new File(dir, "pes");
		home.mkdir();
		// The web server's home folder: the lca prefix maps to a container class, and the two
		// CATServlet entries map the names LCANative and IDSubscription to servlet classes. logOn
		// and subscriptions use those names in their URL paths.
		write(new File(home, "PES_Containers.properties"), "lca=com.lanvebex.catweb.jdialog.CATJDialogContainer\n");
		write(new File(home, "PES_Environment.properties"),
			"CATServlet.LCANative=com.lanvebex.pprnblcabase.servlet.LCANativeLogonServlet\n"
			+ "CATServlet.IDSubscription=com.lanvebex.enovimmersiveserver.jdialogcontroller.IDSubscriptionController\n");

		// The daemon starts first and the test waits for its port, because the other processes are
		// given that port when they start.
		start(dir, "daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
			"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir);
		waitFor(port);
		// The only process given a CATProductDataPath option, which points at the empty data
		// folder.
		start(dir, "manager.log", "-DCATProductDataPath=" + data, "com.lanvebex.standin.SignInServerManager",
			new File(dir, "users.properties").getPath());
		start(dir, "pes.log", null, "com.lanvebex.standin.pes.PersonalEnterpriseServer", home.getPath(),
			String.valueOf(httpPort));
		// Only the HTTP port is polled here; whether the server manager is ready is tested below
		// by retrying connectServerManager.
		waitFor(httpPort);

		// Alice signs on as the native client does; its client ID is handed to the web logon.
		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		// Up to 200 tries, 100 ms apart (about 20 seconds), until the server manager gives a
		// non-null answer. The loop goes on either way, and the logon assertion below catches a
		// manager that never came up.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		password = ServerAuthenticationServices.cryptPassword("secret");
		// connect returns the client ID, or null when the logon is refused.
		clientID = new LogonModel(null, "localhost:" + port).connect("alice", password);
		assertNotNull("logon refused", clientID);
	}

	@AfterClass
	public static void stopServers() {
		// Reverse order, so the web server and the manager stop before the daemon that was started
		// first.
		for (int i = processes.size() - 1; i >= 0; i--)
			processes.get(i).destroy();
	}

	/**
	 * Port 0 lets the system choose a free port; the socket is closed on return so a child process
	 * can bind that port.
	 */
	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Tries a TCP connect to localhost:p up to 200 times, 100 ms apart (about 20 seconds),
	 * returning on the first success and otherwise failing the setup.
	 */
	private static void waitFor(int p) throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", p).close();
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("nothing listens on " + p);
	}

	private static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/**
	 * Builds the command for a child JVM: this test's java binary and JVM input arguments, the
	 * headless and ORB properties, the daemon port, the optional extra option, this classpath,
	 * then the main class and its arguments.
	 */
	private static void start(File dir, String log, String option, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// Reusing the input arguments carries this JVM's agent, memory or debug settings into each
		// child.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		command.add("-DUseCATPreferredHost=NO");
		if (option != null)
			command.add(option);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		// The child's output and errors go merged into the log file in dir; pes.log is read back
		// by the first test.
		processes.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start());
	}

	/** Logs a web session on through the native logon servlet; returns its cookie. */
	private static String logOn() throws IOException {
		// The query carries the client ID, the user, the encrypted password and the server
		// manager's host:port, URL-encoding the values that can hold reserved characters.
		String query = "clientID=" + URLEncoder.encode(clientID, "UTF-8") + "&user=alice&password="
			+ URLEncoder.encode(password, "UTF-8") + "&host=localhost:" + port;
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/LCANative/LCAClient?"
			+ query).openConnection();
		// Redirects are not followed, so the 302 and its Set-Cookie are read from this response
		// itself.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		String set = c.getHeaderField("Set-Cookie");
		// Keeps only the name=value part before the first ';', dropping the cookie's attributes,
		// which is the form the Cookie header takes.
		return set.substring(0, set.indexOf(';'));
	}

	/** Posts the request line of the service, fields separated by character 18; returns the answer. */
	private static String subscriptions(String cookie, String user, String type, String event) throws IOException {
		// The body is user, type and event joined by character 18, ended by a newline and sent as
		// UTF-8. Any status other than 200 comes back as "HTTP " plus the code, so a refused
		// session compares as "HTTP 403".
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/IDSubscription").openConnection();
		c.setDoOutput(true);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		OutputStream out = c.getOutputStream();
		out.write((user + (char) 18 + type + (char) 18 + event + "\n").getBytes(StandardCharsets.UTF_8));
		out.close();
		if (c.getResponseCode() != 200)
			return "HTTP " + c.getResponseCode();
		InputStream in = c.getInputStream();
		String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return answer;
	}

	@Test
	public void theSubscriptionsMeetTheLicenceRefusal() throws Exception {
		// A subscription for the try, made as the subscription dialogs make it.
		Hashtable logon = new Hashtable();
		// The same keys and values the web logon sends in its query, so the token is for the same
		// client session.
		logon.put("clientID", clientID);
		logon.put("user", "alice");
		logon.put("password", password);
		logon.put("host", "localhost:" + port);
		ENOVILogonToken token = ENOVAuthenticationFactory.getAuthenticationEngine().createToken(logon, Locale.US);
		assertNotNull("the ENOVIA logon failed", token);
		SubscriptionDetails details = new SubscriptionDetails();
		details.subscriber = "alice";
		details.eventName = "Modify";
		details.publisherType = "ENOVIA_VPMPartMaster";
		// An empty publisher id, and empty nickname and action strings; only the subscriber,
		// event, type and environment carry values.
		details.publisherID = new byte[0];
		details.publisherNickname = "";
		details.environment = "PRODUCT";
		details.actionAction = "";
		details.actionData = "";
		try {
			// Expected to throw, so reaching the next line fails the test.
			VPMPubSubModel.subscribe(new String[] { "alice" }, new SubscriptionDetails[] { details },
				token.getSessionToken(), false);
			fail("the subscription was made");
		} catch (SingleIDLRuntimeException refused) {
			// The dispatcher services of the session give no server once its connection is refused.
			assertEquals(REFUSED, refused.getMessage());
		}

		// The service's call fails the same way in the web server, which prints it; the answer
		// holds no subscription.
		String cookie = logOn();
		// An empty answer means the servlet listed no subscription rows.
		assertEquals("", subscriptions(cookie, "alice", "TYPE", "EVENT"));
		// The web server's output reaches pes.log through the redirect set up in start, so the
		// exception line it printed can be read there once the call has returned.
		String printed = new String(Files.readAllBytes(new File(dir, "pes.log").toPath()),
			StandardCharsets.UTF_8);
		assertTrue(printed, printed.contains(SingleIDLRuntimeException.class.getName() + ": " + REFUSED));
	}

	@Test
	public void aSessionThatIsNotLoggedOnIsRefused() throws Exception {
		// With no cookie there is no logged-on web session behind the request.
		assertEquals("HTTP 403", subscriptions(null, "alice", "TYPE", "EVENT"));
	}
}
