package com.lanvebex.catweb.portalDesktop.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.catlet.LogonCATlet;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.CorbaServer;
import com.lanvebex.catweb.base.util.PooledConnection;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.standin.SignInServerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * The client's start path on localhost, without windows: the tree's Orbix daemon runs in a child
 * JVM on a free port, the sign-in stand-in is served in this process and registers with it, and a
 * logon through LogonModel reaches the main window's model. An empty user name gets the message
 * the logon panel gives for it. The main window's first server, the settings server it asks for
 * the server's build level, obtains no licence from the stand-in, and the licence check refuses it.
 */
public class StartPathTest {

	private static int port;
	private static Process daemon;

	@BeforeClass
	public static void serveSignIn() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		File dir = File.createTempFile("startpath", "");
		dir.delete();
		dir.mkdir();
		dir.deleteOnExit();
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("IE.Gallerel.OrbixWeb.Activator.Activator");
		command.add("-u");
		command.add("-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port);
		command.add("-OrbixWeb.IT_ORBIXD_PORT=" + port);
		command.add("-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath());
		command.add("-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		daemon = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(dir, "daemon.log")).start();
		waitForPort();

		File users = new File(dir, "users.properties");
		users.deleteOnExit();
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;

		final String[] args = { users.getPath() };
		Thread server = new Thread() {
			public void run() {
				try {
					SignInServerManager.main(args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		server.setDaemon(true);
		server.start();
	}

	private static void waitForPort() throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("Orbix daemon did not start on port " + port);
	}

	@AfterClass
	public static void stopDaemon() {
		if (daemon != null)
			daemon.destroy();
	}

	@Test
	public void logonReachesTheMainWindowModel() throws Exception {
		// The stand-in registers with the daemon shortly after it starts: wait until the server
		// manager can be bound, with the errors kept instead of shown. LogonModel reuses this
		// connection, which is kept under "localhost:port".
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 100 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);

		LogonModel logon = new LogonModel(null, "localhost:" + port);
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);
		assertEquals(clientID, logon.getClientID());

		// The main window's model: the CATlets of CATletList.xml, and the build level that the
		// build packs into PLBbuildLevel.jar.
		ApplicationModel model = new ApplicationModel();
		CATletInfo[] catlets = model.getCATletInfoList();
		assertTrue("no CATlet listed", catlets.length > 0);
		assertEquals("bean://com.lanvebex.catweb.base.catlet.FileTreeCATlet", catlets[0].getURL());
		assertNotNull("no PLBbuildLevel.jar", model.getClientBuildLevelAsDate());
	}

	@Test
	public void aPoolKeeperSigningInKeepsTheUsersAuthentication() throws Exception {
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 100 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		assertNotNull("logon refused", new LogonModel(null, "localhost:" + port).connect("alice",
				ServerAuthenticationServices.cryptPassword("secret")));
		String kept = ServerAuthenticationServices.getAuthenticationClientID();
		assertNotNull(kept);

		// A keeper of the server pool signs in on the same server, with no shell to launch.
		new PooledConnection("alice", "secret", "localhost", port, 0, 0, 0, 0, new Vector()).run();
		assertEquals(kept, ServerAuthenticationServices.getAuthenticationClientID());
		assertEquals("localhost", ServerAuthenticationServices.getAuthenticationHost());
		assertEquals(port, ServerAuthenticationServices.getAuthenticationPort());
	}

	@Test
	public void theMainWindowsFirstServerMeetsTheLicenceRefusal() throws Exception {
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 100 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		String clientID = new LogonModel(null, "localhost:" + port).connect("alice",
				ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);

		// As ApplicationController starts: the model asks the settings server for the server's
		// build level; the check refuses the connection (without a window, the licence dialog is
		// not shown), so there is none.
		ApplicationModel model = new ApplicationModel();
		assertNull(model.getServerBuildLevel());
		String host = "localhost:" + port;
		String marker = ServerConnectionServices.isServerLaunched("runServerSetting", host, clientID);
		assertNotNull("the settings server was not started", marker);
		assertEquals(CorbaServer.NOT_CONNECTED, CorbaServer.get(marker.substring(1)).getState());
		try {
			ServerConnectionServices.connectServerAndCheckLicensing(marker, 30, host);
			fail("the licence check passed");
		} catch (ServerConnectionException refused) {
			assertEquals(2, refused.getFailureReason());
			String message = BaseLanguage.getMessagesString("FAIL_LICENSE_NO_PRODUCT");
			assertEquals("No product license could be obtained for this server.", message);
			assertEquals(message, refused.getMessage());
		}
	}

	@Test
	public void theRoleAndProjectChosenAreKeptForTheNextStart() throws Exception {
		preferredHostsFolder("");
		System.setProperty("UseCATPreferredHost", "YES");
		try {
			// As LogonCATlet.applyRoleAndProject saves them once alice has chosen.
			LogonModel first = new LogonModel(null, "hostA:1570");
			first.saveRoleForUser("Designer", "alice");
			first.saveProjectForUser("Bracket", "alice");

			LogonModel next = new LogonModel(null, "hostA:1570");
			assertEquals("Designer", next.getRoleOfUser("alice"));
			assertEquals("Bracket", next.getProjectOfUser("alice"));
		} finally {
			System.setProperty("UseCATPreferredHost", "NO");
			System.clearProperty("CATPreferredHostPath");
		}
	}

	@Test
	public void aStoredHostIsListedOnce() throws Exception {
		preferredHostsFolder("NbHosts=2\nHost.0=hostB:1570\nHost.1=hostA:1570\n");
		System.setProperty("UseCATPreferredHost", "YES");
		try {
			LogonModel model = new LogonModel(null, "hostA:1570");
			assertEquals(Arrays.asList("hostA:1570", "hostB:1570"), model.getPreferredHosts());
		} finally {
			System.setProperty("UseCATPreferredHost", "NO");
			System.clearProperty("CATPreferredHostPath");
		}
	}

	/**
	 * A folder of its own for the logon panel's settings file, named by CATPreferredHostPath (the
	 * file there must exist and be readable and writable).
	 */
	private static void preferredHostsFolder(String content) throws Exception {
		File dir = Files.createTempDirectory("preferredhosts").toFile();
		File settings = new File(dir, ".CATPreferredHosts");
		FileOutputStream out = new FileOutputStream(settings);
		out.write(content.getBytes("ISO-8859-1"));
		out.close();
		settings.deleteOnExit();
		dir.deleteOnExit();
		System.setProperty("CATPreferredHostPath", dir.getPath());
	}

	@Test
	public void emptyUserNameGetsTheCodesMessage() throws Exception {
		// The panel's AWT widgets can't be made without a display, and makeAuthentication checks
		// the user name before it touches any of them: the controller is made without them.
		LogonCATlet logon = (LogonCATlet) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(LogonCATlet.class, Object.class.getDeclaredConstructor()).newInstance();
		// With WASServerRuntime the program prints its messages instead of showing them.
		System.setProperty("WASServerRuntime", "true");
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			logon.makeAuthentication("", "secret");
		} finally {
			System.setOut(stdout);
			System.clearProperty("WASServerRuntime");
		}
		assertNull(logon.getClientID());
		String message = BaseLanguage.getMessagesString("Message_8LC");
		assertEquals("Please enter a user name.", message);
		assertTrue(printed.toString(), printed.toString().contains("sendNonAckMessage(0," + message + ")"));
	}
}
