/*
 * Builds a java command line for a class of the test class path and runs it to its end, collecting
 * its standard output. builder makes the ProcessBuilder, output starts it and reads everything it
 * prints, and run joins the two and decodes the bytes as UTF-8.
 */
package com.lanvebex.catweb.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program of the tree in a JVM of its own, with the class path and the module flags of
 * the test's JVM, as the start script does.
 */
public class ProgramProcess {

	/** The command for mainClass, in the folder dir; jvmOptions are -D settings and the like. */
	public static ProcessBuilder builder(File dir, String[] jvmOptions, String mainClass, String... args) {
		List<String> cmd = new ArrayList<String>();
		// The java launcher of the JRE that runs the tests.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Only the module flags are copied, so the child reaches the same internals; other options
		// of the test JVM, such as agents, are left out.
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		// Headless, so the child never needs a display.
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Added before -cp and the main class, so java reads them as JVM options and not as
		// program arguments.
		for (String o : jvmOptions)
			cmd.add(o);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		return new ProcessBuilder(cmd).directory(dir);
	}

	/** Runs the program to its end and returns the bytes it wrote on its standard output. */
	public static byte[] output(ProcessBuilder pb) throws Exception {
		// Standard error is thrown away, so only standard output is returned and a full error pipe
		// can't stall the child.
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process p = pb.start();
		// Closing standard input gives a child that reads it an immediate end of stream.
		p.getOutputStream().close();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reading all output before waitFor keeps the child from blocking on a full output pipe;
		// the loop ends when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		// After the output stream closes, the child has 120 seconds to exit, or it is destroyed
		// and the test fails with its command.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroy();
			throw new AssertionError(pb.command() + " did not end");
		}
		return out.toByteArray();
	}

	/** Runs the program to its end and returns what it printed on its standard output. */
	public static String run(File dir, String[] jvmOptions, String mainClass, String... args) throws Exception {
		return new String(output(builder(dir, jvmOptions, mainClass, args)), StandardCharsets.UTF_8);
	}
}
