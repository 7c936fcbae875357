/*
 * signOn runs once for the class. It picks a free port, starts the ORB activator on it as a daemon
 * in a child JVM and writes a users file. Then it starts SignInServerManager in a second child
 * JVM, polls until that manager answers, and logs the user on. The tests ask LicenseChecker and
 * ServerConnectionServices for a product and a licensed server and expect both refused.
 * forgetServers clears what this JVM's ORB keeps from other tests, before setup and again at
 * teardown, and stopDaemon destroys both child processes.
 */
package com.lanvebex.catweb.licensing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.standin.SignInServerManager;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Licence checks through the product servers on localhost: the tree's Orbix daemon runs in a
 * child JVM on a free port, the server manager stand-in runs in another and starts the
 * product server stand-ins, and alice signs on through LogonModel. No licence server is there, so
 * every check is refused.
 */
public class LicenseCheckerTest {

	/**
	 * The free port found at setup, used by the daemon, the manager and every client connection.
	 */
	private static int port;
	private static Process daemon;
	private static Process signIn;

	@BeforeClass
	public static void signOn() throws Exception {
		// The session, servers and daemon of an earlier test of this JVM are not this one's.
		ServerAuthenticationServices.cleanup();
		forgetServers();
		System.setProperty("java.awt.headless", "true");
		// The ORB classes are named before any ORB is made here; the child JVMs get the same
		// values through -D.
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Binding port 0 lets the system pick a free port, and the socket is closed at once so the
		// daemon can bind it.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		// A temp file reserves a unique name and is replaced by a directory of that name, which
		// holds the daemon's repositories, the logs and the users file.
		File dir = File.createTempFile("licence", "");
		dir.delete();
		dir.mkdir();
		dir.deleteOnExit();
		List<String> command = new ArrayList<String>();
		// The child uses the same java binary, JVM arguments and classpath as this test.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("IE.Gallerel.OrbixWeb.Activator.Activator");
		command.add("-u");
		// The daemon takes the same port for both settings and keeps its implementation repository
		// and locator files in the temp directory.
		command.add("-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port);
		command.add("-OrbixWeb.IT_ORBIXD_PORT=" + port);
		command.add("-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath());
		command.add("-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		// Output and errors both go to daemon.log, so the child never blocks on a full pipe.
		daemon = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(dir, "daemon.log")).start();
		// Setup goes on only once the daemon accepts a connection.
		waitForPort();

		// The users file holds the one user and is passed to the manager as its only argument; the
		// logon below sends the same password crypted.
		File users = new File(dir, "users.properties");
		users.deleteOnExit();
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		// This JVM is a client only: the servers' data-available callbacks would make it a server
		// too, registered with this test's daemon, under the other tests of the JVM.
		System.setProperty("USE_ORBIX_CALLBACK", "false");
		CommonSupport.APPLICATION_MODE = true;
		// The server manager stand-in runs as a process of its own, as the product servers it
		// starts do; they end with it.
		List<String> manager = new ArrayList<String>(command.subList(0, command.indexOf("-cp")));
		manager.add("-Dorbixweb.orbixd_port=" + port);
		manager.add("-DCATStandInSettingPath=" + new File(dir, "settings").getPath());
		manager.add("-cp");
		manager.add(System.getProperty("java.class.path"));
		manager.add(SignInServerManager.class.getName());
		manager.add(users.getPath());
		signIn = new ProcessBuilder(manager).redirectErrorStream(true)
				.redirectOutput(new File(dir, "signin.log")).start();

		// Polls every 100 ms, at most 100 times, until the server manager answers; if it never
		// does, the loop just ends and the logon assertion fails instead.
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 100 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		// A null client ID from connect fails setup, and with it every test.
		assertNotNull("logon refused", logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret")));
	}

	/**
	 * The ORB of this JVM keeps the connections and daemons it has used; those of the other tests
	 * of the JVM are gone.
	 */
	private static void forgetServers() {
		// Nothing to clear when this JVM has made no ORB yet.
		if (_CORBA.Orbix == null)
			return;
		// Drops every open connection, then removes each non-null daemon entry by its host.
		_CORBA.Orbix.connect_table().destroyAllConnections();
		DaemonMgr[] daemons = _CORBA.Orbix.getDaemonConnections();
		for (int i = 0; i < daemons.length; i++)
			if (daemons[i] != null)
				_CORBA.Orbix.connect_table().remove_daemon(daemons[i]._host());
	}

	private static void waitForPort() throws Exception {
		// Tries to connect every 100 ms, up to 200 times (about 20 seconds), before giving up.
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
		// Clients and the session are closed and the ORB's tables cleared as at setup, before
		// either child process is destroyed.
		ServerConnectionServices.disconnectAllClients();
		ServerAuthenticationServices.cleanup();
		forgetServers();
		// Removed so later tests in this JVM see the property unset again.
		System.clearProperty("USE_ORBIX_CALLBACK");
		if (signIn != null)
			signIn.destroy();
		if (daemon != null)
			daemon.destroy();
	}

	@Test
	public void productIsNotAuthorized() {
		// No licence server runs, so the product is refused.
		assertFalse(LicenseChecker.IsProductAuthorized("PRODUCT_A"));
		// The refusal is the licence check's: the CX server was started and answered.
		String host = ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
		assertNotNull("no CX server", ServerConnectionServices.isServerLaunched("runServerCX", host,
				ServerAuthenticationServices.getAuthenticationClientID()));
		assertFalse(LicenseChecker.RequestProduct("PRODUCT_A", "1"));
	}

	@Test
	public void licensedServerConnectionIsRefused() {
		String host = ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
		// The marker launchServer returns is what connectServerAndCheckLicensing is given to reach
		// that server.
		String marker = ServerConnectionServices.launchServer("runODT3dcomV5Lic", host,
				ServerAuthenticationServices.getAuthenticationClientID());
		assertNotNull("server not started", marker);
		try {
			// This call must throw ServerConnectionException; reaching fail means the licensed
			// connection went through.
			ServerConnectionServices.connectServerAndCheckLicensing(marker, host);
			fail("the licensed server was connected");
		} catch (ServerConnectionException e) {
			// No product licence was obtained.
			assertEquals(2, e.getFailureReason());
		}
	}
}
