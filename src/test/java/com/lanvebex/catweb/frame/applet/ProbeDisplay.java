/*
 * The constructor starts Xvfb and learns its display number. run then launches each probe as a
 * child JVM pointed at that display, collects its standard output on a reader thread and returns
 * it as text, and lines picks the tagged lines out of that text. One ProbeDisplay can serve
 * several probes in turn, and stop must be called once they are done.
 */
package com.lanvebex.catweb.frame.applet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An X server of the test's own (Xvfb) and the probes run on it: a probe is a main class of the
 * tests that works a CATlet as its user does, in a JVM of its own (the class path and module flags
 * of the test's JVM), and prints what the CATlet shows.
 */
public class ProbeDisplay {

	private final Process xserver;
	private final String display;

	public ProbeDisplay() throws Exception {
		// -displayfd 1 makes Xvfb pick a free display and write its number to standard output;
		// standard error is discarded so it cannot fill a pipe.
		xserver = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Blocks until Xvfb prints the number; null means its output closed before any line came.
		String number = new BufferedReader(new InputStreamReader(xserver.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		if (number == null)
			throw new IllegalStateException("Xvfb did not start");
		display = ":" + number.trim();
	}

	/**
	 * Runs a probe with the given home folder (the client's cache is in it) and returns what it
	 * printed; a probe that has not ended after the time given is stopped.
	 */
	public String run(File home, int seconds, Class probe, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Only the module patching, export and opening flags are copied from this JVM, so the
		// child sees the same module setup.
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Both user.home and HOME point at the given folder, which is also the working directory.
		cmd.add("-Duser.home=" + home.getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(probe.getName());
		for (String a : args)
			cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(home).redirectError(ProcessBuilder.Redirect.DISCARD);
		pb.environment().put("DISPLAY", display);
		pb.environment().put("HOME", home.getPath());
		final Process p = pb.start();
		// Closing standard input gives the probe end-of-file on any read.
		p.getOutputStream().close();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final InputStream in = p.getInputStream();
		// Reads on its own thread, so a full output pipe cannot block the probe while waitFor is
		// waiting.
		Thread reader = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[8192];
					// Stops at end of stream, -1, or when the stream fails once the process is
					// gone.
					for (int n; (n = in.read(buf)) > 0;)
						synchronized (out) {
							out.write(buf, 0, n);
						}
				} catch (Exception ended) {
				}
			}
		};
		reader.start();
		if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
			// The probe's shutdown hook stops the processes it started.
			p.destroy();
			// After destroy, waits up to 20 seconds for the probe to end without forcing it.
			p.waitFor(20, TimeUnit.SECONDS);
		}
		// Gives the reader up to 5 seconds to drain what the probe printed last.
		reader.join(5000);
		synchronized (out) {
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/** The lines of an output that begin with a word, without it. */
	public static List<String> lines(String output, String word) {
		List<String> found = new ArrayList<String>();
		// With word LOGON, the line "LOGON WINDOW x" gives "WINDOW x", a bare "LOGON" gives an
		// empty string, and "LOGONS" is skipped.
		for (String line : output.split("\n"))
			if (line.startsWith(word + " ") || line.equals(word))
				found.add(line.substring(word.length()).trim());
		return found;
	}

	public void stop() {
		xserver.destroy();
	}
}
