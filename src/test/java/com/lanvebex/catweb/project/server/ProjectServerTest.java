/*
 * Runs the ORB daemon and ProjectServer in child JVMs that share one free port, then talks to the
 * server from this JVM through CORBA stubs of the PMIDL interfaces. The first test waits for the
 * daemon's port and retries the factory bind until the server has registered. It then reads a
 * project's definition, resources, tasks and links over the ORB. The second test parses an MPX
 * file directly with MpxParser and checks the link vectors. Every child process is recorded in
 * processes and destroyed after each test.
 */
package com.lanvebex.catweb.project.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL;
import com.lanvebex.catweb.project.server.PMIDL.ProjectDefinitionIDL;
import com.lanvebex.catweb.project.server.PMIDL.ProjectFactoryIDL;
import com.lanvebex.catweb.project.server.PMIDL.ProjectFactoryIDLHelper;
import com.lanvebex.catweb.project.server.PMIDL.ProjectIDL;
import com.lanvebex.catweb.project.server.PMIDL.ResourceIDL;
import com.lanvebex.catweb.project.server.PMIDL.TaskIDL;
import com.lanvebex.catweb.project.server.PMIDL.TaskIDLHelper;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Starts the OrbixWeb daemon and the ProjectServer as processes of their own on a free localhost
 * port, binds the project factory by server name and host, and opens an MPX project file made for
 * the try through it over the ORB.
 */
public class ProjectServerTest {
	/**
	 * Filled by start(); stopProcesses destroys each after every test, including a failing one.
	 */
	private final List<Process> processes = new ArrayList<Process>();

	@After
	public void stopProcesses() {
		for (Process p : processes)
			p.destroy();
	}

	@Test
	public void opensAnMpxProjectThroughTheServer() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket is closed so the daemon can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File dir = Files.createTempDirectory("projects").toFile();
		File mpx = new File(dir, "plan.mpx");
		FileWriter w = new FileWriter(mpx);
		// The 60 record names the columns of the 70 records here. The row with outline level 0 and
		// Summary Yes is expected not to be among the three tasks counted below.
		w.write("MPX,Microsoft Project for Windows,4.0,ANSI\n"
			+ "30,Plan,Lanvebex,,,01/04/99,02/26/99,0\n"
			+ "40,ID,Name\n"
			+ "50,1,Alice\n"
			+ "50,2,Bob\n"
			+ "60,ID,Name,Outline Level,Predecessors,Start,Finish,% Complete,Milestone,Summary\n"
			+ "70,0,Plan,0,,01/04/99,02/26/99,40%,No,Yes\n"
			+ "70,1,Design,1,,01/04/99,01/15/99,100%,No,No\n"
			+ "75,1\n"
			+ "70,2,Build,1,1,01/18/99,02/19/99,25%,No,No\n"
			+ "75,1\n"
			+ "75,2\n"
			+ "70,3,Release,1,2,02/26/99,02/26/99,0%,Yes,No\n");
		w.close();

		// Both of the daemon's port settings use the one free port.
		String[] daemonPort = { "-OrbixWeb.IT_ORBIXD_PORT=" + port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port };
		start(dir, "IE.Gallerel.OrbixWeb.Activator.Activator", daemonPort[0], daemonPort[1],
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir, "-u");
		// The server is started only once the daemon accepts connections.
		waitForPort(port);
		// args[0] is the server name it registers under, args[1] the timeout of impl_is_ready. The
		// projects it opens carry its own port: the daemon locates servers for binds but does not
		// forward requests to them.
		start(dir, "com.lanvebex.catweb.project.server.ProjectServer", "ProjectServer", "-1", daemonPort[0], daemonPort[1],
			"-OrbixWeb.IT_IIOP_USE_LOCATOR=false");

		// These properties make ORB.init in this JVM create the same ORB class as the children.
		// The config items then point its binds at the test daemon's port.
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		org.omg.CORBA.ORB.init(new String[0], null);
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_PORT", String.valueOf(port));
		_CORBA.Orbix.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(port));

		// The server registers with the daemon a moment after it starts.
		ProjectFactoryIDL factory = null;
		String[] names = null;
		// The bind is retried every 500 ms, up to 61 tries or about 30 seconds, after which the
		// last SystemException is rethrown.
		for (int i = 0; names == null; i++) {
			try {
				factory = ProjectFactoryIDLHelper.bind(":ProjectServer", "localhost");
				names = factory.projectNames();
			} catch (org.omg.CORBA.SystemException e) {
				if (i == 60)
					throw e;
				Thread.sleep(500);
			}
		}
		assertEquals(1, names.length);
		// Before any project is opened, the factory's list holds a single placeholder name.
		assertEquals("No Project Available", names[0]);

		// The path is opened by the server's process, which runs on this machine and can read the
		// temporary file.
		ProjectIDL project = factory.open(mpx.getPath());
		ProjectDefinitionIDL def = project.ProjectDefinition();
		assertEquals("Plan", def.Name);
		// 01/04/99 is month/day/year: the 4th of January 1999, months counted from 0.
		assertEquals(4, def.Start.Day);
		assertEquals(0, def.Start.Month);
		assertEquals(1999, def.Start.Year);
		assertEquals(2, project.getResource().length);

		GenericActionIDL[] tasks = project.getAllTasks();
		assertEquals(3, tasks.length);
		// tasks[1] is Build; narrow turns the generic action reference into a TaskIDL.
		TaskIDL build = TaskIDLHelper.narrow(tasks[1]);
		assertEquals("Build", build.TaskDefinition().Name);
		assertEquals(25, build.TaskDefinition().Status);
		ResourceIDL[] staff = build.getResource();
		assertEquals(2, staff.length);
		// Build follows Design: one link out of Design, one into Build.
		assertEquals(1, tasks[0].getAssociatedDocOut().length);
		assertEquals(1, build.getAssociatedDocIn().length);
		// _is_a asks the object whether it supports the CheckPointIDL repository id, as the
		// milestone row Release must.
		assertTrue(tasks[2]._is_a("IDL:PMIDL/CheckPointIDL:1.0"));
	}

	@Test
	public void predecessorsWithLinkTypesAreLinked() throws Exception {
		File mpx = new File(Files.createTempDirectory("projects").toFile(), "links.mpx");
		FileWriter w = new FileWriter(mpx);
		w.write("MPX,Microsoft Project for Windows,4.0,ANSI\n"
			+ "30,Plan,Lanvebex,,,01/04/99,02/26/99,0\n"
			+ "60,ID,Name,Outline Level,Predecessors,Start,Finish,% Complete,Milestone,Summary\n"
			+ "70,0,Plan,0,,01/04/99,02/26/99,40%,No,Yes\n"
			+ "70,1,Design,1,,01/04/99,01/15/99,100%,No,No\n"
			+ "70,2,Build,1,1FS,01/18/99,02/19/99,25%,No,No\n"
			+ "70,3,Release,1,2SF,02/26/99,02/26/99,0%,Yes,No\n");
		w.close();

		// Parsed in this JVM without the ORB or daemon; vecAllTasks is read as a raw List.
		List tasks = new MpxParser(mpx.getPath()).getProject().vecAllTasks;
		assertEquals(3, tasks.size());
		// Build follows Design finish-to-start, Release follows Build start-to-finish.
		assertEquals(1, ((GenericActionImpl) tasks.get(0)).vecAssoDocOut.size());
		assertEquals(1, ((GenericActionImpl) tasks.get(1)).vecAssoDocIn.size());
		assertEquals(1, ((GenericActionImpl) tasks.get(1)).vecAssoDocOut.size());
		assertEquals(1, ((GenericActionImpl) tasks.get(2)).vecAssoDocIn.size());
	}

	/**
	 * Launches mainClass in a child JVM with this JVM's class path and dir as its working
	 * directory, writing both output streams to dir/<mainClass>.log.
	 */
	private void start(File dir, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Only the module options are copied, so the child opens the same JDK internals without
		// inheriting other flags.
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		// Headless, so the children need no display.
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		processes.add(new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(new File(dir, mainClass + ".log")).start());
	}

	private static void waitForPort(int port) throws Exception {
		// Tries to connect every 500 ms; after 61 failed tries, about 30 seconds, the last
		// IOException is rethrown.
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
