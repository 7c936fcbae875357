package com.lanvebex.vpm.base.awt;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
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
 * The panel that defines an attribute filter, whose calendar dialog needs a display: it runs in a
 * JVM of its own on an X server of the test's own (Xvfb), under the probe below.
 */
public class DefineFilterPanelTest {

	private static Process xserver;
	private static String display;

	@BeforeClass
	public static void start() throws Exception {
		xserver = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String number = new BufferedReader(new InputStreamReader(xserver.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		if (number == null)
			throw new IllegalStateException("Xvfb did not start");
		display = ":" + number.trim();
	}

	@AfterClass
	public static void stop() {
		if (xserver != null)
			xserver.destroy();
	}

	/**
	 * The filter panel of an integer column (as the filter table sets its type), then the panel
	 * with which the search panel reads a saved query's filter: its LIKE on a string stays LIKE.
	 */
	public static class Probe {
		public static void main(String[] args) {
			DefineFilterPanel column = new DefineFilterPanel();
			column.setTypeOfFilter(4);
			DefineFilterPanel reader = new DefineFilterPanel();
			reader.setOperator(DefineFilterPanel.LIKE);
			reader.setOperands(new String[] { "ab" });
			System.out.println("FILTER " + reader.getStringRep());
			System.exit(0);
		}
	}

	@Test
	public void aStringFilterIsReadWhileAnIntegerColumnIsOpen() throws Exception {
		File dir = Files.createTempDirectory("filter").toFile();
		File log = new File(dir, "probe.log");
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Probe.class.getName());
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log);
		pb.environment().put("DISPLAY", display);
		Process probe = pb.start();
		if (!probe.waitFor(90, TimeUnit.SECONDS))
			probe.destroyForcibly();
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.contains("FILTER *ab*\n"));
	}
}
