package com.lanvebex.catweb.portalDesktop.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.classicVPM1.appDriver.ImpactObjectDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.session.DataSession;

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
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop's data session after logon: alice signs on through LogonModel, and the main window
 * is made as the logon applet makes it (JARLogonApplet.logonPerformed); the window itself must
 * have opened the data session of the WEBTOP runtime, with the client, host, user and frame of
 * this logon, before any CATlet asks for it. Then the application drivers of
 * ApplicationDriver.properties are started as DataDriverStarter starts them once the driver
 * "Classic VPM1" runs. The tree's Orbix daemon and the server manager stand-in run in child JVMs on
 * a free port; the main window runs in a JVM of its own on an X server of the test's own (Xvfb).
 */
public class DataSessionAtLogonTest {

	private static String output;
	/**
	 * Every child process in start order, so that stop() can end them in reverse.
	 */
	private static List<Process> processes = new ArrayList<Process>();

	/**
	 * Starts the X server, the Orbix daemon, the server manager and then the client, and waits for
	 * the client to end; each step needs the one before it to be up.
	 */
	@BeforeClass
	public static void logon() throws Exception {
		File dir = Files.createTempDirectory("datasession").toFile();
		// With -displayfd 1, Xvfb picks a free display itself and writes its number on standard
		// output, which the next line reads.
		Process x = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		processes.add(x);
		// A null line means Xvfb ended before it chose a display.
		String number = new BufferedReader(new InputStreamReader(x.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		assertTrue("Xvfb did not start", number != null);
		// Binding port 0 gives a free port; the probe is closed so the daemon can bind that same
		// number.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		// The daemon keeps its implementation repository and locator files in the temp directory,
		// so each run starts with an empty one.
		processes.add(java(dir, "daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath()));
		// Up to 200 tries 100 ms apart, about 20 s, until the daemon accepts a connection; the
		// loop ends either way.
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		processes.add(java(dir, "manager.log", null, "-Dorbixweb.orbixd_port=" + port,
				"com.lanvebex.standin.SignInServerManager", users.getPath()));
		// Only the client gets a display, ":" plus the number Xvfb chose, so only its JVM is not
		// headless.
		Process client = java(dir, "client.log", ":" + number.trim(), "-Dorbixweb.orbixd_port=" + port,
				DataSessionAtLogonTest.class.getName(), String.valueOf(port));
		processes.add(client);
		// The client halts itself after printing END; it is destroyed only if it still runs after
		// 120 s, and its log is read in both cases.
		if (!client.waitFor(120, TimeUnit.SECONDS))
			client.destroy();
		output = new String(Files.readAllBytes(new File(dir, "client.log").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Ends the children in reverse order: client, manager, daemon, and Xvfb last.
	 */
	@AfterClass
	public static void stop() {
		for (int i = processes.size() - 1; i >= 0; i--)
			processes.get(i).destroy();
	}

	/** A JVM with the class path and module flags of this one, headless or on the display given. */
	private static Process java(File dir, String log, String display, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// The JVM options of this run, such as module flags, are passed on, except any headless
		// setting, which is replaced below.
		for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (!argument.startsWith("-Djava.awt.headless"))
				command.add(argument);
		// Headless is true exactly when no display is given.
		command.add("-Djava.awt.headless=" + (display == null));
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// user.home points into the temp directory, so whatever the program writes under the home
		// directory stays in this run.
		command.add("-Duser.home=" + dir.getPath());
		// Leading -D arguments are JVM options and go before -cp; the first argument that is not
		// one is the main class. For example ("-Dorbixweb.orbixd_port=5000", "Cls", "5000") gives
		// java ... -Dorbixweb.orbixd_port=5000 -cp ... Cls 5000. args must hold at least one
		// argument that does not start with -D.
		int main = 0;
		while (args[main].startsWith("-D"))
			command.add(args[main++]);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (int i = main; i < args.length; i++)
			command.add(args[i]);
		// Standard output and error go, merged, into the named log in the temp directory, which is
		// where the tests read them.
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log));
		if (display != null)
			pb.environment().put("DISPLAY", display);
		Process process = pb.start();
		// Standard input is closed at once, so the child reads end of input and never waits on it.
		process.getOutputStream().close();
		return process;
	}

	/** The value the client printed after a word. */
	private static String shown(String word) {
		// The first line that starts with the word and a space wins; the rest of the line,
		// trimmed, is the value.
		for (String line : output.split("\n"))
			if (line.startsWith(word + " "))
				return line.substring(word.length() + 1).trim();
		// If the word is missing, for example because the client threw before printing it, the
		// message carries the whole output, stack trace included.
		throw new AssertionError("no " + word + " in:\n" + output);
	}

	@Test
	public void theMainWindowOpensTheDataSessionOfTheLogon() {
		// Expected "alice|<id>|true|true": the user, the client ID printed as CLIENT, a host that
		// is neither null nor "NONE", and the main window as the frame.
		assertEquals("alice|" + shown("CLIENT") + "|true|true", shown("INFORMATION"));
		assertEquals("true", shown("SAME"));
	}

	@Test
	public void theImpactDriverStartsWithTheClassicVPM1Driver() {
		// true before the drivers of "Classic VPM1" are started and false after.
		assertEquals("true|false", shown("IMPACT"));
	}

	/**
	 * The client, on the display: alice signs on, the main window is made, and the data services
	 * are read as the CATlets read them (DataGlobalDirectoryServer): INFORMATION user|client|host
	 * known|frame is the main window, SAME whether DataSession.getDataSession gives the session of
	 * these services; then IMPACT whether the impact driver is unknown before and known after the
	 * application drivers of "Classic VPM1" are started.
	 */
	public static void main(String[] args) throws Exception {
		try {
			System.setProperty("UseCATPreferredHost", "NO");
			CommonSupport.APPLICATION_MODE = true;
			CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", Integer.parseInt(args[0]));
			for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
				Thread.sleep(100);
			LogonModel logon = new LogonModel(null, "localhost:" + args[0]);
			// The password goes through cryptPassword as the logon model takes it; a null client
			// ID means the logon was refused.
			String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
			if (clientID == null)
				throw new IllegalStateException("logon refused");
			// As LogonCATlet does once the user is signed on.
			Hookup.addPublisher(new MainWindowCATletsTest.SignOn());
			LogonEvent event = new LogonEvent("Logon CATlet", clientID, "localhost", "alice",
					ServerAuthenticationServices.cryptPassword("secret"));
			// The event is registered under the LogonListener interface name and also set on
			// CommonSupport.
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);
			CommonSupport.setLogonEvent(event);
			// The program prints its messages instead of showing them, and reads its class path as
			// the server runtime gives it.
			System.setProperty("WASServerRuntime", "true");
			System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));

			// As JARLogonApplet.logonPerformed.
			ApplicationController window = new ApplicationController(null);

			// Read from the global directory as a CATlet reads it, after the window is made, so
			// the services already hold the window's session.
			InformationObject information = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
			System.out.println("CLIENT " + clientID);
			// Each field is printed as a boolean, or as the raw value, so the test can compare the
			// whole line as one string.
			System.out.println("INFORMATION " + information.getProperty("userName") + "|" + information.getProperty("ClientID")
					+ "|" + (information.getProperty("Host") != null && !"NONE".equals(information.getProperty("Host")))
					+ "|" + (information.getProperty("Frame") == window));
			// An identity test: true only if the session's services hold this same
			// InformationObject.
			System.out.println("SAME " + (DataSession.getDataSession(null).getDataServices().get("InformationObject") == information));

			// As DataDriverStarter once the driver "Classic VPM1" runs.
			ApplicationDriverManager drivers = ApplicationDriverManager.getApplicationDriverManager();
			// real_start comes before the first check, so "before" is read from a manager that is
			// already running.
			drivers.real_start();
			boolean before = drivers.ChecksNonExistence(new ImpactObjectDriver());
			// Starts the application drivers that ApplicationDriver.properties lists for this data
			// driver; the check is then made again with a new ImpactObjectDriver.
			drivers.StartApplicationDriverForDataDriver("Classic VPM1");
			System.out.println("IMPACT " + before + "|" + drivers.ChecksNonExistence(new ImpactObjectDriver()));
		} catch (Throwable t) {
			// Every failure goes to standard output, so it ends up in client.log and in the
			// message of shown().
			t.printStackTrace(System.out);
		} finally {
			System.out.println("END");
			ServerConnectionServices.disconnectAllClients();
			// halt ends the JVM at once, whatever AWT or ORB threads are still alive, so that
			// waitFor in the parent returns without waiting for its timeout.
			Runtime.getRuntime().halt(0);
		}
	}
}
