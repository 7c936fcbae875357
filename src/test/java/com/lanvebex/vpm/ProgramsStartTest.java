/*
 * Starts a virtual X display, an ORB daemon and a sign-in server manager once for the class, then
 * runs each batch program in its own JVM to its end and checks the message the program wrote. The
 * static fields are shared state: every child JVM gets the daemon port through
 * -Dorbixweb.orbixd_port, the X display through DISPLAY, and writes its log into dir. Order
 * matters in setup: the display must exist before any child starts, the port must be known before
 * the daemon, the daemon must accept connections before the manager starts, and the manager gets
 * three seconds to register. stopServers destroys the processes in the reverse order.
 */
package com.lanvebex.vpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The batch programs of VPM started as the README starts them, each in a JVM of its own on an X
 * server of the test's own (Xvfb: their connection dialog is a window even in silent mode), with
 * the tree's Orbix daemon and the server manager stand-in on a free port. Each signs alice on and
 * launches the settings server, whose licence check refuses it (the product-server stand-in
 * grants no licence): in silent mode the program ends there with its own message, written where
 * its arguments say.
 */
public class ProgramsStartTest {

	private static int port;
	private static File dir;
	private static Process xserver;
	private static String display;
	private static Process daemon;
	private static Process manager;

	@BeforeClass
	public static void startServers() throws Exception {
		// With -displayfd 1 Xvfb prints the display number it picked on its standard output once
		// it is ready. Reading that line therefore both waits for the server and gives the number,
		// so "99" becomes ":99". Standard error is discarded so the server never blocks on it.
		xserver = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String number = new BufferedReader(new InputStreamReader(xserver.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		if (number == null)
			throw new IllegalStateException("Xvfb did not start");
		display = ":" + number.trim();

		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// daemon can bind that port itself.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		dir = Files.createTempDirectory("vpmprograms").toFile();
		daemon = java("daemon.log", "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		// Polls up to 200 times at 100 ms, about twenty seconds, until the daemon accepts a
		// connection. If it never does, the loop simply ends and the later steps fail.
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		// The manager reads the user file as Properties, with the user name as key and the
		// password as value.
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		manager = java("manager.log", "com.lanvebex.standin.SignInServerManager", users.getPath());
		// The server manager registers with the daemon shortly after it starts.
		Thread.sleep(3000);
	}

	@AfterClass
	public static void stopServers() {
		// Each process is checked for null because setup may have failed before that process was
		// started.
		if (manager != null)
			manager.destroy();
		if (daemon != null)
			daemon.destroy();
		if (xserver != null)
			xserver.destroy();
	}

	/** A JVM on the class path of the test and its JVM options, on the test's display. */
	private static Process java(String log, String mainClass, String... args) throws Exception {
		// Uses the same java binary and class path as the test and passes on the test JVM's own
		// options. It drops -Djava.awt.headless=true because the programs open windows on the Xvfb
		// display. Standard output and error are merged into the named log in dir.
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (!a.equals("-Djava.awt.headless=true"))
				command.add(a);
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass);
		for (String arg : args)
			command.add(arg);
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log));
		pb.environment().put("DISPLAY", display);
		return pb.start();
	}

	/** Runs a program to its end; fails if it does not end within a minute. */
	private static int run(String log, String mainClass, String... args) throws Exception {
		Process program = java(log, mainClass, args);
		// The program gets sixty seconds. On timeout it is killed before fail, so it does not
		// outlive the test, and exitValue is only reached once the process has ended.
		if (!program.waitFor(60, TimeUnit.SECONDS)) {
			program.destroyForcibly();
			fail(mainClass + " did not end: see " + new File(dir, log));
		}
		return program.exitValue();
	}

	@Test
	public void xcadServerStopsAtTheLicenceCheckWithItsMessage() throws Exception {
		File tmp = new File(dir, "xcad");
		tmp.mkdir();
		// A second free port is found for the program's own HTTP listener.
		ServerSocket probe = new ServerSocket(0);
		int httpPort = probe.getLocalPort();
		probe.close();
		// Exit code 0 is expected even though the program stops at the licence check. Its message
		// goes to the log named by log=, which ends up in tmpdir.
		assertEquals(0, run("xcad.out", "com.lanvebex.vpm.xcadsrv.XCADServer", "server=localhost", "port=" + port,
				"unixuser=alice", "unixpassword=secret", "vpmuser=alice", "vpmpassword=secret", "vpmrole=DESIGNER",
				"http_port=" + httpPort, "silent=1", "tmpdir=" + tmp.getPath(), "log=xcad.log"));
		String log = new String(Files.readAllBytes(new File(tmp, "xcad.log").toPath()), "UTF-8");
		// The expected text comes from the same message bundle the program uses, so the check does
		// not depend on the language of the message.
		assertTrue(log, log.contains(com.lanvebex.vpm.xcadsrv.XCADServerLanguage.getMessage("m_exiting")));
	}

	@Test
	public void scenarioPlayerWritesTheStopInItsResult() throws Exception {
		File scenario = new File(dir, "scenario.xml");
		// A minimal scenario: an XML declaration and an empty Scenario root.
		Files.write(scenario.toPath(), "<?xml version=\"1.0\"?>\n<Scenario/>\n".getBytes("UTF-8"));
		File result = new File(dir, "result.xml");
		assertEquals(0, run("player.out", "com.lanvebex.vpm.xmlplayer.ScenarioPlayer", "server=localhost", "port=" + port,
				"unixuser=alice", "unixpassword=secret", "vpmuser=alice", "vpmpassword=secret", "vpmrole=DESIGNER",
				"silent=1", "scenario=" + scenario.getPath(), "output=" + result.getPath()));
		String xml = new String(Files.readAllBytes(result.toPath()), "UTF-8");
		String message = new com.lanvebex.vpm.xmlplayer.view.ScenarioPlayerLanguage("ScenarioPlayerWidgets",
				"ScenarioPlayerMessages").getMessage("m_exiting");
		// The stop message must appear wrapped in an Error element of the result file named by
		// output=.
		assertTrue(xml, xml.contains("<Error>" + message + "</Error>"));
	}
}
