package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovia.ProductDataSession;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * A client signed on to the product-server stand-in, for the tests of the applications that reach
 * its product servers: the tree's Orbix daemon and the server manager stand-in (with the settings
 * given, which it passes on to the product servers it starts) run in child JVMs on a free port, in
 * a folder of the session's own; alice signs on through LogonModel, and the logon event is
 * published as LogonCATlet publishes it, so that the CATlets take the session from it. The program
 * prints its messages (WASServerRuntime) instead of showing them.
 */
public class StandInSession {

	private static int port;
	private static File dir;
	private static List<Process> processes = new ArrayList<Process>();

	/** The folder of the session, made when it starts. */
	public static File folder() throws Exception {
		if (dir == null)
			dir = Files.createTempDirectory("standinsession").toFile();
		return dir;
	}

	/** Starts the servers with the settings (-Dname=value) and signs alice on; the client ID. */
	public static String start(String... settings) throws Exception {
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		java("daemon.log", new String[0], "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + folder().getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + folder().getPath());
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		File users = new File(folder(), "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		java("manager.log", settings, "com.lanvebex.standin.SignInServerManager", users.getPath());
		// The servers go with this JVM, however it ends.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				stop();
			}
		});

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		System.setProperty("USE_ORBIX_CALLBACK", "false");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		if (clientID == null)
			throw new IllegalStateException("logon refused");
		Hookup.addPublisher(new ProductDataSession.SignOn());
		LogonEvent event = new LogonEvent("Logon CATlet", clientID, "localhost", "alice",
				ServerAuthenticationServices.cryptPassword("secret"));
		Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);
		CommonSupport.setLogonEvent(event);
		// It then reads its class path as the server runtime gives it.
		System.setProperty("WASServerRuntime", "true");
		System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
		return clientID;
	}

	/** The host and port of the servers, as the client's models take it. */
	public static String getServerHost() {
		return ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
	}

	/** Ends the client's servers and the child processes. */
	public static synchronized void stop() {
		if (processes.isEmpty())
			return;
		ServerConnectionServices.disconnectAllClients();
		for (int i = processes.size() - 1; i >= 0; i--) {
			Iterator<ProcessHandle> children = processes.get(i).descendants().iterator();
			while (children.hasNext())
				children.next().destroy();
			processes.get(i).destroy();
		}
		processes.clear();
	}

	private static void java(String log, String[] settings, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (!argument.startsWith("-Djava.awt.headless"))
				command.add(argument);
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		for (String setting : settings)
			command.add(setting);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		processes.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(folder(), log)).start());
	}
}
