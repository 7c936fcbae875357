/*
 * Each test picks a free port, starts the OrbixWeb Activator daemon on it in a temporary folder,
 * and usually starts the SharedWorkbookServer too, both as separate java processes logging to
 * files in that folder. The test JVM then sets up its own OrbixWeb ORB with the same daemon port
 * and binds to the server or to the daemon, retrying while the server registers. Every process
 * started is kept in one list and destroyed after each test. The setup steps must run in order:
 * daemon started, port reachable, server started, ORB set up, then bind.
 */
package com.lanvebex.catweb.base.workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb.Activator.IT_daemon;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonHelper;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;

/**
 * Starts the OrbixWeb daemon and the SharedWorkbookServer as processes of their own on a free
 * localhost port, binds the workbook services by name and host as the client does, and makes real
 * calls over the ORB.
 */
public class SharedWorkbookServerTest {
	/**
	 * Processes started by the current test; stopProcesses destroys them.
	 */
	private final List<Process> processes = new ArrayList<Process>();

	@After
	public void stopProcesses() {
		// Runs after each test, failed or not, so no daemon or server outlives it.
		for (Process p : processes)
			p.destroy();
	}

	@Test
	public void bindsAndCallsTheWorkbookServer() throws Exception {
		int port;
		// Binding port 0 and closing the socket yields a port that was free a moment ago; the
		// daemon then uses it for both its ports.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// This folder is the working directory, the implementation repository and locator path,
		// and CATSharedWorkbookPath of both processes.
		File dir = Files.createTempDirectory("workbooks").toFile();
		String[] daemonPort = { "-OrbixWeb.IT_ORBIXD_PORT=" + port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port };

		start(dir, "IE.Gallerel.OrbixWeb.Activator.Activator", daemonPort[0], daemonPort[1],
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir, "-u");
		// The server registers with the daemon, so the daemon must accept connections before the
		// server starts.
		waitForPort(port);
		start(dir, "com.lanvebex.catweb.base.workbook.SharedWorkbookServer", daemonPort[0], daemonPort[1]);

		// The ORB class properties must be set before ORB.init, or init would not make an OrbixWeb
		// ORB; the config items then point the client at the daemon's port.
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		org.omg.CORBA.ORB.init(new String[0], null);
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_PORT", String.valueOf(port));
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(port));

		// The server registers with the daemon a moment after it starts.
		String token = null;
		// Up to 61 tries, 500 ms apart (about 30 s); a CORBA SystemException on the last try is
		// rethrown.
		for (int i = 0; token == null; i++) {
			try {
				CATShareWorkbookServicesORB services =
					CATShareWorkbookServicesORBHelper.bind(":SharedWorkbookServer", "localhost");
				token = services.authenticate("alice", "PortalUser", "alice");
				// Only a token the server has registered gets a list (an empty one: no workbooks).
				WorkbookORB[] workbooks = services.getAvailableWorkbooks(token);
				assertNotNull(workbooks);
				assertEquals(0, workbooks.length);
			} catch (org.omg.CORBA.SystemException e) {
				if (i == 60)
					throw e;
				Thread.sleep(500);
			}
		}
		// The token handed out for alice must begin with U_.
		assertTrue(token, token.startsWith("U_"));
	}

	@Test
	public void aSecondWorkbookOnTheSameDataIsRefused() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File dir = Files.createTempDirectory("workbooks").toFile();
		String[] daemonPort = { "-OrbixWeb.IT_ORBIXD_PORT=" + port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port };
		start(dir, "IE.Gallerel.OrbixWeb.Activator.Activator", daemonPort[0], daemonPort[1],
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir, "-u");
		waitForPort(port);
		start(dir, "com.lanvebex.catweb.base.workbook.SharedWorkbookServer", daemonPort[0], daemonPort[1]);

		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		org.omg.CORBA.ORB.init(new String[0], null);
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_PORT", String.valueOf(port));
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(port));

		CATShareWorkbookServicesORB services = null;
		String alice = null;
		// The same retry as above, here only for bind and alice's authenticate.
		for (int i = 0; alice == null; i++) {
			try {
				services = CATShareWorkbookServicesORBHelper.bind(":SharedWorkbookServer", "localhost");
				alice = services.authenticate("alice", "PortalUser", "alice");
			} catch (org.omg.CORBA.SystemException e) {
				if (i == 60)
					throw e;
				Thread.sleep(500);
			}
		}
		// Once the bind works, bob is signed on to the same server without a retry.
		String bob = services.authenticate("bob", "PortalUser", "bob");

		// Shared from the same CATlet, "My Work" and "My_Work" both get the data file My_Work.xml
		// (ApplicationController.shareProject), so their URLs are the same.
		String url = "bean://com.lanvebex.catweb.query.QueryCATlet?serializedData=My_Work.xml";
		// Alice's workbook is created, locked, filled and unlocked again, so no lock is held when
		// bob tries to create his.
		WorkbookORB hers = workbook(url, "My Work", "alice");
		services.createWorkbook(alice, hers);
		services.lockWorkbook(alice, hers);
		services.saveWorkbookContent(alice, hers, "alice's queries".getBytes());
		services.unlockWorkbook(alice, hers);
		try {
			// Only a WorkbookExceptionORB counts as a refusal; any other exception fails the test.
			services.createWorkbook(bob, workbook(url, "My_Work", "bob"));
			fail("A second workbook on alice's data was created");
		} catch (WorkbookExceptionORB e) {
			// refused: alice's workbook stays hers
		}
		// Alice's saved content must still be there after bob's attempt.
		assertEquals("alice's queries", new String(services.getWorkbookContent(alice, hers)));
	}

	/**
	 * Builds an Editable, Connected workbook; the URL and name go through
	 * convertStringToCorbaString, the author fills two fields, and the four arrays are empty.
	 */
	private static WorkbookORB workbook(String url, String name, String author) {
		String[] none = new String[0];
		return new WorkbookORB(CorbaServices.convertStringToCorbaString(url), WorkbookTypeORB.Editable,
			WorkbookModeORB.Connected, author, CorbaServices.convertStringToCorbaString(name), "", "", 0, 0, author,
			none, none, none, none);
	}

	@Test
	public void daemonSkipsABadServerFileAndLooksUpEveryGroupHost() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File dir = Files.createTempDirectory("imprep").toFile();
		// The template of an implementation repository file; its two %s are the server name and
		// the value of server's port.
		String imp = "Name           : %s\nComms          : cdr/tcp\nActivation     : shared\nOwner          : alice\n"
			+ "Launch         : ;\nInvoke         : ;\nImpRep Version : 2\nno. of servers : 1\nserver's port  : %s\n\n"
			+ "     Marker          Launch Command\n\n     m               c\n";
		Files.write(new File(dir, "Good.imp").toPath(), String.format(imp, "Good", "0").getBytes());
		// Bad.imp gets the port none, which is no number.
		Files.write(new File(dir, "Bad.imp").toPath(), String.format(imp, "Bad", "none").getBytes());
		// Server S lists host h0 and groups g1 and g2; the host groups file puts a and b in g1 and
		// c in g2.
		Files.write(new File(dir, "Orbix.hosts").toPath(), "S:h0:g1,g2\n".getBytes());
		Files.write(new File(dir, "Orbix.hostgroups").toPath(), "g1:a,b\ng2:c\n".getBytes());
		// The daemon starts on the folder of prepared files, without the -u of the other tests and
		// without a workbook server.
		start(dir, "IE.Gallerel.OrbixWeb.Activator.Activator", "-OrbixWeb.IT_ORBIXD_PORT=" + port,
			"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir);
		waitForPort(port);

		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		org.omg.CORBA.ORB.init(new String[0], null);
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_PORT", String.valueOf(port));
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(port));
		// Binds to the daemon itself by its name.
		IT_daemon daemon = IT_daemonHelper.bind(":IT_daemon", "localhost");
		// The file with a port that is no number is skipped, the other one is loaded.
		assertTrue(daemon.serverExists("Good"));
		// The hosts of the server and of each of its groups, one by one.
		stringSeqHolder hosts = new stringSeqHolder();
		assertTrue(daemon.lookUp("S", hosts, (byte) 3, ""));
		// Sorted before comparing, since the test doesn't rely on the order of the hosts: h0 of
		// the server plus a, b and c of its groups.
		Arrays.sort(hosts.value);
		assertEquals("[a, b, c, h0]", Arrays.toString(hosts.value));
		// Deleting a host the server does not list leaves its hosts as they are.
		assertTrue(daemon.delHostsFromServer("S", new String[] { "x" }));
		// The hosts file must still hold S's original line after the deletion of a host it never
		// listed.
		assertEquals("S:h0:g1,g2", new String(Files.readAllBytes(new File(dir, "Orbix.hosts").toPath())).trim());
	}

	/**
	 * Like ProgramProcess.builder without extra JVM options, but output and error go together to a
	 * log named after the main class in dir, so no pipe has to be drained, and
	 * CATSharedWorkbookPath is set to dir in the child's environment.
	 */
	private void start(File dir, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, mainClass + ".log"));
		pb.environment().put("CATSharedWorkbookPath", dir.getPath());
		processes.add(pb.start());
	}

	/**
	 * Tries to connect up to 61 times, 500 ms apart; it returns on the first connection and
	 * rethrows the last IOException if none succeeds.
	 */
	private static void waitForPort(int port) throws Exception {
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("localhost", port)) {
				return;
			} catch (java.io.IOException e) {
				if (i == 60)
					throw e;
				Thread.sleep(500);
			}
		}
	}
}
