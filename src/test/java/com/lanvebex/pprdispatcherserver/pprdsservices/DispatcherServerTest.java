package com.lanvebex.pprdispatcherserver.pprdsservices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSLogonORBHelper;
import com.lanvebex.pprdispatcherjclient.pprdjcpooledservices.DispatcherServicesPooledImpl;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dispatcher server and its client services on localhost: the OrbixWeb daemon, the sign-in
 * stand-in (the server manager of the pooled host) and the DispatcherServer run as processes of
 * their own on a free port; the dispatcher pools one server of the shell runServerSetting on that
 * host, and a client logs on and opens a session. The stand-in's servers obtain no licence, so
 * the licence check of the dispatcher's connection to the server it starts for the session
 * refuses it, inside the dispatcher's process: the client is given no server.
 */
public class DispatcherServerTest {
	private static final List<Process> processes = new ArrayList<Process>();
	private static int port;
	private static File dir;

	@BeforeClass
	public static void startDispatcher() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		dir = Files.createTempDirectory("dispatcher").toFile();
		FileWriter users = new FileWriter(new File(dir, "users.properties"));
		users.write("alice=secret\n");
		users.close();
		FileWriter pool = new FileWriter(new File(dir, "ServerPool.xml"));
		pool.write("<?xml version=\"1.0\"?>\n<ServerPool>\n  <Shell name=\"runServerSetting\"/>\n"
			+ "  <Server user=\"alice\" password=\"secret\" servername=\"localhost\" serverport=\"" + port
			+ "\" maxinstances=\"1\" timeout=\"60\" restart=\"3600\" enabled=\"true\"/>\n</ServerPool>\n");
		pool.close();
		new File(dir, "DispatcherServerPlugin.properties").createNewFile();

		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		String[] daemonPort = { "-OrbixWeb.IT_ORBIXD_PORT=" + port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port };
		start(dir, "IE.Gallerel.OrbixWeb.Activator.Activator", daemonPort[0], daemonPort[1],
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir, "-u");
		waitForPort();
		start(dir, "com.lanvebex.standin.SignInServerManager", new File(dir, "users.properties").getPath());
		// The dispatcher's pool signs in to the stand-in as it starts, so the stand-in is ready first.
		CorbaConnectionHandler signIn = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 60 && signIn.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(500);
		start(dir, "com.lanvebex.pprdispatcherserver.pprdsservices.DispatcherServer", daemonPort[0], daemonPort[1]);
	}

	@AfterClass
	public static void stopProcesses() {
		for (Process p : processes)
			p.destroy();
	}

	/** The dispatcher registers with the daemon a moment after it starts. */
	private static DispatcherServices services() throws Exception {
		for (int i = 0; ; i++) {
			try {
				PPRDSLogonORBHelper.bind(":DispatcherServer", "localhost", new CorbaConnectionHandler("localhost", port).getORB());
				return new DispatcherServicesPooledImpl("localhost", port);
			} catch (org.omg.CORBA.SystemException notYet) {
				if (i == 60)
					throw notYet;
				Thread.sleep(500);
			}
		}
	}

	/**
	 * The dispatcher answers the request for a server with no token: its connection to the server
	 * it started is refused by the licence check, and it returns no token, which reaches the
	 * client as a system exception. A pool whose server does not start never serves the request,
	 * so the wait is bounded.
	 */
	@Test(timeout = 120000)
	public void theRequestForAServerMeetsTheLicenceRefusal() throws Exception {
		DispatcherServices services = services();
		services.logon("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertTrue(services.isLoggedOn());
		SessionToken session = services.createSession(new Context(1, "try"), 0);
		try {
			ServerToken server = services.getServerToken(session, "runServerSetting", null, 0, 0);
			fail("a server was given: " + server);
		} catch (org.omg.CORBA.SystemException refused) {
			// The dispatcher's getServerToken ended on the refused connection, as it prints.
			String printed = new String(Files.readAllBytes(new File(dir,
				"com.lanvebex.pprdispatcherserver.pprdsservices.DispatcherServer.log").toPath()), "UTF-8");
			assertTrue(printed, printed.contains("PPRDSExceptionORB\n\tat " + PPRDSConsumerORBImpl.class.getName()
				+ ".getServerToken"));
		}
		services.logoff();
	}

	/** With no dispatcher at the address given, the logon is refused with the client's error. */
	@Test(timeout = 60000)
	public void theLogonWithoutADispatcherIsRefused() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		DispatcherServices services = new DispatcherServicesPooledImpl("localhost", closed);
		try {
			services.logon("alice", ServerAuthenticationServices.cryptPassword("secret"));
			fail("logged on without a dispatcher");
		} catch (DispatcherException refused) {
			assertFalse(services.isLoggedOn());
		}
	}

	private static void start(File dir, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		cmd.add("-Dorbixweb.orbixd_port=" + port);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, mainClass + ".log"));
		pb.environment().put("PPRDispatcherServer_PropertiesFilePath", dir.getPath());
		processes.add(pb.start());
	}

	private static void waitForPort() throws Exception {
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
