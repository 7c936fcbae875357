/*
 * Starts, for one test class, the processes a standalone program needs: a daemon on a free port,
 * the sign-in server manager and an Xvfb display, all in a fresh temporary folder. It then
 * launches programs as child JVMs and reads their logs and the server's stored objects. start()
 * must run first, since it writes the users file and logon settings, waits for each service to
 * answer and records the display that program(), startProgram() and run() rely on. Every process
 * started is kept in one list, so stop() can end them all.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ProgramProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the standalone programs (StandaloneApplet and its subclasses, and their clients) need on
 * this machine, for their tests: the Orbix daemon on a free port, the sign-in stand-in (which
 * starts the ENOVIA server stand-in on a data folder of its own) and an X display of its own, each
 * a process; the programs are started as the README starts them, with a folder of settings and
 * mapping files on their class path.
 */
public class StandaloneHost {
	/** The user the programs log on as. */
	public static final String USER = "alice";
	/**
	 * Written with USER into users.properties for the sign-in manager and passed to each program
	 * as -Dpassword, so the two always agree.
	 */
	public static final String PASSWORD = "secret";
	/** The role model the logon settings name, the one of the ENOVIA applications. */
	public static final String ROLE_MODEL = "com.lanvebex.vpm.security.catlet.model.CATVpmRoleModel";

	/** Working folder of the programs. */
	public final File dir;
	/** Data folder of the ENOVIA server stand-in. */
	public final File data;
	/** Folder on the class path of the programs: logon settings and mapping files. */
	public final File classes;
	/**
	 * The daemon's port, which is also the one programs get in -DhostName and
	 * orbixweb.orbixd_port.
	 */
	public final int port;

	/**
	 * Kept in start order: daemon, manager, display, then each program; stop() walks the list
	 * backwards.
	 */
	private final List<Process> processes = new ArrayList<Process>();
	/**
	 * Built from the number Xvfb reports, as ':' followed by it, e.g. ':1' for a report of 1.
	 */
	private String display;

	private StandaloneHost(File dir, int port) {
		this.dir = dir;
		this.data = new File(dir, "data");
		this.classes = new File(dir, "classes");
		this.port = port;
	}

	public static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; the socket is closed before the number is
		// returned, so the port is only known to be free at the moment of the check.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Starts the daemon, the sign-in stand-in and the display, and waits until they serve. */
	public static StandaloneHost start(String name) throws Exception {
		// Each host gets its own temporary folder, so its data, logs and settings never mix with
		// those of another host.
		StandaloneHost host = new StandaloneHost(Files.createTempDirectory(name).toFile(), freePort());
		host.data.mkdir();
		host.classes.mkdir();
		host.write(new File(host.dir, "users.properties"), USER + "=" + PASSWORD + "\n");
		// The role model of the logon, read by LogonCATlet from the logon settings of the class path.
		host.write(new File(host.classes, "standalonelogon.properties"), "roleModelClassname=" + ROLE_MODEL + "\n");

		String d = host.dir.getPath();
		// The daemon keeps its repositories in the working folder and listens on one port for both
		// its own protocol and IIOP.
		host.background(ProgramProcess.builder(host.dir, new String[0], "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
			"-OrbixWeb.IT_ORBIXD_PORT=" + host.port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + host.port,
			"-OrbixWeb.IT_IMP_REP_PATH=" + d, "-OrbixWeb.IT_LOCATOR_PATH=" + d), "daemon.log");
		// Polls by connecting every 100 ms; after 201 failed tries, about 20 seconds, start()
		// fails.
		for (int i = 0; ; i++) {
			try {
				new Socket("localhost", host.port).close();
				break;
			} catch (Exception notYet) {
				if (i == 200)
					throw new IllegalStateException("the Orbix daemon did not start on port " + host.port);
				Thread.sleep(100);
			}
		}
		// The server manager passes its start options on to the servers it starts.
		host.background(ProgramProcess.builder(host.dir, new String[] { "-Dorbixweb.orbixd_port=" + host.port,
			"-DCATProductDataPath=" + host.data.getPath() }, "com.lanvebex.standin.SignInServerManager",
			new File(host.dir, "users.properties").getPath()), "manager.log");
		// These settings let this JVM reach the daemon too, so that it can check below that the
		// server manager has come up.
		System.setProperty("orbixweb.orbixd_port", String.valueOf(host.port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", host.port);
		// Waits up to 200 × 100 ms for the manager to answer; the loop simply ends after the last
		// try.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);

		// An X server of its own: it tells the display it took on its standard output.
		Process x = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		host.processes.add(x);
		// With -displayfd 1, the first line Xvfb writes to its output is the display number once
		// it is ready; null means it ended before writing one.
		String number = new BufferedReader(new InputStreamReader(x.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		if (number == null)
			throw new IllegalStateException("Xvfb did not start");
		host.display = ":" + number.trim();
		return host;
	}

	public void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	private Process background(ProcessBuilder pb, String log) throws Exception {
		// Error output joins standard output in one log file inside the working folder, which
		// log() reads by the same name.
		Process p = pb.redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
		processes.add(p);
		return p;
	}

	/**
	 * The command of a program, in the working folder, with the settings folder on its class
	 * path; a program with a window gets the display of this host.
	 */
	public ProcessBuilder program(boolean window, String[] options, String mainClass) {
		ProcessBuilder pb = ProgramProcess.builder(dir, options, mainClass);
		List<String> command = pb.command();
		// The class path follows "-cp", so the built command must hold that flag; the settings
		// folder is put first, so its files are found before any of the same name later on the
		// path.
		int cp = command.indexOf("-cp") + 1;
		command.set(cp, classes.getPath() + File.pathSeparator + command.get(cp));
		if (window) {
			// Dropping the headless flag and setting DISPLAY lets the program open windows on this
			// host's Xvfb.
			command.remove("-Djava.awt.headless=true");
			pb.environment().put("DISPLAY", display);
		}
		return pb;
	}

	/**
	 * Starts a standalone program (a StandaloneApplet) that logs on automatically as the user,
	 * with the role to apply, and waits until its log shows the text it prints when ready.
	 */
	public Process startProgram(String mainClass, String log, String ready, String... options) throws Exception {
		// Six fixed options go first, then the caller's; they log the program on as USER with the
		// Designer role against this host's port.
		String[] all = new String[options.length + 6];
		all[0] = "-Dusername=" + USER;
		all[1] = "-Dpassword=" + PASSWORD;
		all[2] = "-DisEncryptedPassword=no";
		all[3] = "-DhostName=localhost:" + port;
		all[4] = "-DRoleToApply=Designer";
		all[5] = "-Dorbixweb.orbixd_port=" + port;
		System.arraycopy(options, 0, all, 6, options.length);
		Process p = background(program(true, all, mainClass), log);
		// Polls the log every 100 ms for up to 1200 tries, about two minutes, and fails at once
		// with the log if the program has ended.
		for (int i = 0; i < 1200 && !log(log).contains(ready); i++) {
			if (!p.isAlive())
				throw new IllegalStateException(mainClass + " ended:\n" + log(log));
			Thread.sleep(100);
		}
		// Checked again after the loop, since the ready text may never have appeared within the
		// tries.
		if (!log(log).contains(ready))
			throw new IllegalStateException(mainClass + " is not ready:\n" + log(log));
		return p;
	}

	/** Runs a program to its end and returns its standard output. */
	public String run(boolean window, String mainClass, String... options) throws Exception {
		// The output is collected by ProgramProcess.output and read as UTF-8.
		return new String(ProgramProcess.output(program(window, options, mainClass)), StandardCharsets.UTF_8);
	}

	public String log(String log) throws Exception {
		File file = new File(dir, log);
		// A log not yet created reads as empty text, so polling can begin before the program has
		// written anything.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** The text of the objects the ENOVIA server stand-in keeps. */
	public String storedObjects() throws Exception {
		File file = new File(data, "objects.txt");
		// Reads objects.txt in the data folder; when that file does not exist yet, the result is
		// empty text.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Waits for a program to end and returns its exit code. */
	public static int waitFor(Process p) throws Exception {
		// Waits up to 120 seconds; a program still running then is destroyed and the test fails.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroy();
			throw new AssertionError("the program did not end");
		}
		return p.exitValue();
	}

	public void stop() {
		// Reverse order, so programs end first, then the display, the manager and last the daemon.
		for (int i = processes.size() - 1; i >= 0; i--)
			processes.get(i).destroy();
	}
}
