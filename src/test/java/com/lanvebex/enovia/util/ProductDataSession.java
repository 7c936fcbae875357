/*
 * Holds one session per test JVM in static fields. start() launches the daemon and the sign-in
 * server manager as child JVMs on a free port, working on a copy of the sample objects in a
 * temporary folder, then signs the test user on and launches the product-data server, so that
 * commands made by ENOVAppCommandFactory have a server. find() and the models under test depend on
 * that state. stop(), or the shutdown hook that start() adds, ends both child JVMs and what they
 * started. runWithDisplay() stands apart and runs a test class in a fresh JVM with an Xvfb
 * display.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * The session the ENOVIA application tests run in, on localhost: the tree's Orbix daemon and the
 * server manager stand-in in child JVMs on a free port, alice signed on through LogonModel, and
 * the ENOVIA server (runServerVPM_CXR1.sh) started for her, its product-data stand-in on a copy
 * of the stand-in's sample data in a folder of its own. The applications' models then send their
 * commands through ENOVAppCommandFactory, as after the CATlets' StartingModel.
 */
public class ProductDataSession {

	/**
	 * Chosen by start() and passed by java() to each child JVM, so start() sets it before
	 * launching them.
	 */
	private static int port;
	private static Process daemon;
	private static Process manager;

	/** Starts the servers and signs alice on; returns the client ID. */
	public static String start() throws Exception {
		// Names the ORB classes for this JVM before any ORB is made here; java() passes the same
		// classes to the children.
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Port 0 lets the system pick a free port; closing the probe frees that port for the
		// daemon.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		// createTempFile gives a unique name, and deleting that file and making a folder in its
		// place turns the name into a fresh temporary folder.
		File dir = File.createTempFile("enovia", "");
		dir.delete();
		dir.mkdir();
		File data = new File(dir, "data");
		data.mkdir();
		// The relative path resolves against the working directory, so the tests must run from the
		// project root; the tests work on the copy, which leaves the sample data itself unchanged.
		Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
		daemon = java(dir, "daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		// Polls every 100 ms, up to 200 tries, for the daemon to accept connections before the
		// manager is started.
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		File users = new File(dir, "users.properties");
		// Written with Properties.store as one user entry; the manager gets the file's path as its
		// argument.
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		// -DCATProductDataPath points the server manager at the copied data folder.
		manager = java(dir, "manager.log", "-DCATProductDataPath=" + data.getPath(),
				"com.lanvebex.standin.SignInServerManager", users.getPath());
		// The servers go with this JVM, however it ends.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			// Reads the static fields when it runs, so it ends whichever daemon and manager are
			// current at exit; end() skips a null one.
			public void run() {
				end(manager);
				end(daemon);
			}
		});

		// Like the children, this JVM finds the daemon on the chosen port; application mode is set
		// before the connection is made.
		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		// Waits up to 200 × 100 ms until the server manager answers a connection.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		// The password is passed through cryptPassword before connect; a null client ID means the
		// logon was refused.
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		if (clientID == null)
			throw new IllegalStateException("logon refused");
		// Launches the named server script for this client on the session's host; a null result
		// means it did not start.
		if (ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", getServerHost(), clientID) == null)
			throw new IllegalStateException("the ENOVIA server did not start");
		// Called only after launchServer has succeeded, so the connector is made while the server
		// is running.
		ENOVAppCommandFactory.setCommandClass(null);
		CATConnector.createConnector();
		return clientID;
	}

	/** The host of the signed-on session, as the CATlets pass it to their models. */
	public static String getServerHost() {
		// Built as host:port from the authentication services; for example, localhost and 4000
		// give "localhost:4000".
		return ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort();
	}

	/**
	 * The stored object of a type whose V_ID is the given one, as the search finds it (VDQ_execute
	 * with a filter on V_ID, as VDQ_execute.execute sends it) and the applications read it
	 * (VDPGetXNode); null when none matches.
	 */
	public static XNode find(String type, String id) throws Exception {
		// The filter compares V_ID of the given type, with EQUAL, against the id sent as UTF-8
		// bytes; the empty arrays and the blank any fill the attribute's other fields.
		AttributeIDL attribute = new AttributeIDL();
		attribute.attributename = "V_ID";
		attribute.realtype = type;
		attribute.authorizedvalues = new String[0];
		attribute.helpvalues = new String[0];
		attribute.value = org.omg.CORBA.ORB.init().create_any();
		AttributeFilterIDL filter = new AttributeFilterIDL(attribute, "EQUAL",
				new NlsString[] { new NlsString(id.getBytes("UTF8")) }, (short) 0, new byte[0]);
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDQ_execute");
		// Param0 names the type to search, and the filter in Param1 limits the search to the given
		// V_ID.
		cmd.setParameter("Param0", new CompoundQueryObjectStreamerLT(
				new CompoundQueryObject("PRODUCT", type, type, new String[] { type })));
		cmd.setParameter("Param1", new DescriptionFilterSeqStreamerLT(
				new DescriptionFilterIDL[] { new DescriptionFilterIDL(type, new AttributeFilterIDL[] { filter }) }));
		cmd.setParameter("Param2", 0);
		cmd.setParameter("Param3", 1);
		cmd.setParameter("Param4", 1);
		cmd.setParameter("Param5", 50);
		// A failed query gives null, and so do an empty result and a failed VDPGetXNode below.
		if (!cmd.execute())
			return null;
		ENOVIObjectList found = (ENOVIObjectList) cmd.getStreamableResult("result");
		if (found.getSize() == 0)
			return null;
		cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
		// Only the first match is read, by its UUID, so with several objects of the same V_ID the
		// result is whichever one the query lists first.
		cmd.setParameter("Param0", new CATOctetList(found.getObjectByIndex(0).getUUID()));
		cmd.setParameter("Param1", "");
		return cmd.execute() ? cmd.getXNodeResult("Result") : null;
	}

	private static Process java(File dir, String log, String option, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		// The child runs the same java binary with this JVM's arguments, so settings such as
		// memory or debugging carry over.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		// Children are headless and share this JVM's ORB classes and port; the optional extra
		// option goes before the class path.
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		if (option != null)
			command.add(option);
		command.add("-cp");
		// The children get the test JVM's whole class path, so they load the same classes.
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		// Output and errors go to one log in the given folder; the process is returned at once and
		// is not waited for.
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
	}

	/**
	 * Runs a test class in a JVM of its own that has a display (an Xvfb of its own), for models
	 * that read the screen when they are made; returns what it printed, ending with JUnit's
	 * summary. The class, run there, finds a display and runs its tests.
	 */
	public static String runWithDisplay(Class testClass) throws Exception {
		File dir = File.createTempFile("display", "");
		dir.delete();
		dir.mkdir();
		// With -displayfd 1, Xvfb prints its display number on its output when it is ready;
		// reading the first line waits for that.
		Process x = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			String number = new BufferedReader(new InputStreamReader(x.getInputStream(), StandardCharsets.US_ASCII)).readLine();
			if (number == null)
				throw new IllegalStateException("Xvfb did not start");
			List<String> command = new ArrayList<String>();
			command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
			// The test JVM's arguments are copied without any headless setting, so AWT in the
			// child uses the display.
			for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments())
				if (!argument.startsWith("-Djava.awt.headless"))
					command.add(argument);
			command.add("-cp");
			command.add(System.getProperty("java.class.path"));
			command.add("org.junit.runner.JUnitCore");
			command.add(testClass.getName());
			File log = new File(dir, "run.log");
			// The child runs in the current working directory, so relative paths such as the
			// sample data resolve there as they do here.
			ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log)
				.directory(new File(".").getAbsoluteFile());
			pb.environment().put("DISPLAY", ":" + number.trim());
			Process p = pb.start();
			// With its standard input closed, the child sees end of stream at once if it reads
			// from it.
			p.getOutputStream().close();
			// A dialog left open would hold the run: it ends after three minutes in any case.
			if (!p.waitFor(180, TimeUnit.SECONDS)) {
				// After destroy the child gets up to 10 more seconds to end; the log is read in
				// either case, with whatever was written.
				p.destroy();
				p.waitFor(10, TimeUnit.SECONDS);
			}
			return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		} finally {
			// The display is ended in every case, even when the run throws.
			x.destroy();
		}
	}

	/** Stops the servers. */
	public static void stop() {
		// Clients are disconnected before the manager and the daemon are ended.
		ServerConnectionServices.disconnectAllClients();
		end(manager);
		end(daemon);
	}

	/** Ends a child process and the processes it started. */
	private static void end(Process process) {
		if (process == null)
			return;
		// Descendants are ended before the process itself, so servers it launched do not outlive
		// it; destroy only asks each one to end and is not waited for.
		Iterator<ProcessHandle> children = process.descendants().iterator();
		while (children.hasNext())
			children.next().destroy();
		process.destroy();
	}
}
