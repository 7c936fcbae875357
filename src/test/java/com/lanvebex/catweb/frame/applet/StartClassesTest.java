/*
 * Starts one Xvfb server for the class and builds a temporary folder holding run.properties and an
 * install subfolder. It launches LogonWindowProbe for ten start classes at once, each in its own
 * JVM with the folder as its working directory and its output in a log file. Only after all are
 * started does it wait for each one in turn and read its log, expecting the probe's logon line.
 * The finally block kills every process that was started, whatever the outcome, and the class
 * teardown stops the X server.
 */
package com.lanvebex.catweb.frame.applet;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each start class of the client reaches the logon window: it runs in a JVM of its own on an X
 * server of the test's own (Xvfb), under LogonWindowProbe, which reports when a window shows the
 * logon panel. The JAR starters start the logon applet their MainClass property or first
 * argument names; DSARStartup and DSARStartup2 read run.properties in their working folder and
 * load the applet it names from the class path (dsar=JAR) with an installation folder that holds
 * startup.properties and version.properties. The starts run side by side.
 */
public class StartClassesTest {

	private static final String JAR_LOGON = "com.lanvebex.catweb.portalDesktop.applet.JARLogonApplet";

	private static Process xserver;
	private static String display;
	private static File dir;

	@BeforeClass
	public static void xServer() throws Exception {
		// The same Xvfb start as in ProbeDisplay, with a smaller screen; the display number comes
		// back on standard output.
		xserver = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String number = new BufferedReader(new InputStreamReader(xserver.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		if (number == null)
			throw new IllegalStateException("Xvfb did not start");
		display = ":" + number.trim();

		// The working folder of every start; it is where the DSAR starters look for
		// run.properties.
		dir = Files.createTempDirectory("starts").toFile();
		File install = new File(dir, "java");
		install.mkdir();
		// An empty startup.properties is enough; it only has to exist next to version.properties.
		write(new File(install, "startup.properties"), "");
		write(new File(install, "version.properties"), "version=5\n");
		write(new File(dir, "run.properties"), "applet=com.lanvebex.catweb.portalDesktop.applet.DSARLogonApplet\n"
			+ "dsar=JAR\ncodebase=" + install.getPath() + "\nhostName=localhost:1570\n");
	}

	@AfterClass
	public static void stop() {
		// Null if setup failed before Xvfb started.
		if (xserver != null)
			xserver.destroy();
	}

	private static void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/** The probe on a start class, in the test folder, on the test's display. */
	private static Process start(File log, String option, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// The optional system property goes before -cp, so java reads it as a JVM option rather
		// than as a program argument.
		if (option != null)
			cmd.add(option);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(LogonWindowProbe.class.getName());
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		// Standard error is merged into the log, so a failed start's stack trace shows up in the
		// assertion message.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log);
		pb.environment().put("DISPLAY", display);
		Process p = pb.start();
		// Closing standard input gives the probe end-of-file on any read.
		p.getOutputStream().close();
		return p;
	}

	/** What the probe printed, once it has ended. */
	private static String output(Process p, File log) throws Exception {
		// Allows up to 90 seconds per probe; the probe gives up by itself after about a minute of
		// polling, so the forced kill only catches a probe that hangs.
		if (!p.waitFor(90, TimeUnit.SECONDS))
			p.destroyForcibly();
		// The log is read even after a forced kill, so whatever was printed still reaches the
		// assertion.
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void eachStartClassReachesTheLogonWindow() throws Exception {
		String install = dir.getPath();
		// Each row is a JVM option or null, then the start class, then that class's own arguments;
		// install is the test folder.
		String[][] starts = {
			{ null, JAR_LOGON, install },
			{ null, "com.lanvebex.catweb.portalDesktop.applet.DSARLogonApplet", install },
			{ null, "com.lanvebex.catweb.frame.applet.SwingJARLogonApplet", install },
			{ null, "com.lanvebex.catweb.frame.applet.SwingDSARLogonApplet", install },
			{ null, "com.lanvebex.catweb.frame.applet.JarStarter", install },
			{ null, "com.lanvebex.catweb.frame.applet.SwingJARStarter", install },
			{ "-DMainClass=" + JAR_LOGON, "com.lanvebex.catweb.frame.applet.NewJarStarter", install },
			{ null, "com.lanvebex.v5jsystem.gw0start.V5JarStarter", JAR_LOGON, install },
			{ null, "com.lanvebex.catweb.dsarstartup.DSARStartup" },
			{ null, "com.lanvebex.catweb.dsarstartup.DSARStartup2" } };
		Process[] processes = new Process[starts.length];
		File[] logs = new File[starts.length];
		try {
			for (int i = 0; i < starts.length; i++) {
				// The row length minus the option and the class: 2 for the V5JarStarter row, 1 for
				// the other JAR starters, 0 for the DSAR rows.
				String[] args = new String[starts[i].length - 2];
				System.arraycopy(starts[i], 2, args, 0, args.length);
				logs[i] = new File(dir, "start" + i + ".log");
				// All probes are started before any is waited on, so the total time is about that
				// of the slowest start rather than the sum of all.
				processes[i] = start(logs[i], starts[i][0], starts[i][1], args);
			}
			for (int i = 0; i < starts.length; i++) {
				String out = output(processes[i], logs[i]);
				// The class name and the full log form the message, so a failure tells which start
				// missed the window.
				assertTrue(starts[i][1] + ":\n" + out, out.contains("LOGON WINDOW"));
			}
		} finally {
			// Rows whose start threw stay null; for a process that has already ended,
			// destroyForcibly has no effect.
			for (int i = 0; i < processes.length; i++)
				if (processes[i] != null)
					processes[i].destroyForcibly();
		}
	}
}
