/*
 * Runs DoorsServerProcess as a separate program under a StandaloneHost for the whole class. Each
 * request is one run of DoorsRemoteClient, and the tests check the text that run prints and the
 * objects the host has stored. startProgram receives the log file and the line the server logs
 * once it listens, and the server is sent an Exit request before the host stops. Each test writes
 * its request and module files in a folder of its own, so the tests never share a module name.
 */
package com.lanvebex.enovia.doorsinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.standardparts.standalone.StandaloneHost;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DOORS server (DoorsServerProcess) and its client on localhost: the server logs on
 * automatically with a role, starts the ENOVIA server stand-in and listens on a free port; the
 * DoorsRemoteClient asks it to send a DOORS module to ENOVIA as a document. The server reads the
 * request files under its DOORS folder, "C:\Program Files\Doors\" followed by the folder the
 * client names: on this system, files of that name in its working folder.
 */
public class DoorsServerProcessTest {

	private static final String DOORS = "C:\\Program Files\\Doors\\";

	private static StandaloneHost host;
	private static int serverPort;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		host = StandaloneHost.start("doors");
		// A free port chosen at run time; it is given to the server and to every client run as
		// portNumber.
		serverPort = StandaloneHost.freePort();
		server = host.startProgram("com.lanvebex.enovia.doorsinfo.DoorsServerProcess", "doors.log",
			"DoorsServerProcess : Listening for requests", "-DportNumber=" + serverPort);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		try {
			// Exit is only sent to a server that is still running; the finally block stops the
			// host even when sending or waiting fails.
			if (server != null && server.isAlive()) {
				send("Exit", "", "");
				StandaloneHost.waitFor(server);
			}
		} finally {
			host.stop();
		}
	}

	private static String send(String request, String folder, String file) throws Exception {
		// Runs the client once with every value passed as a system property and returns what it
		// printed, which the tests search for the server's reply.
		return host.run(false, "com.lanvebex.enovia.doorsinfo.DoorsRemoteClient", "-DrequestType=" + request,
			"-DdataDirName=" + folder, "-DdoorsFile=" + file, "-DportNumber=" + serverPort, "-DmachineName=localhost");
	}

	/** The request file names the file whose first line is the DOORS module. */
	private static void module(String folder, String module) throws Exception {
		// The request file holds one line naming module.txt, and module.txt holds the module name,
		// so the server reaches the module through one level of indirection.
		host.write(new File(host.dir, DOORS + folder + "request.txt"), "module.txt\n");
		host.write(new File(host.dir, DOORS + folder + "module.txt"), module + "\n");
	}

	@Test
	public void aDoorsModuleBecomesAnEnoviaDocument() throws Exception {
		module("REQ\\", "SYS-REQ-42");
		String out = send("CreateDocument", "REQ\\", "request.txt");
		// The printed text is also the assertion message, so a failure shows everything the client
		// printed.
		assertTrue(out, out.contains("message recieved is :: DOORS\n"));
		String stored = host.storedObjects();
		// Both a document master and a revision are stored, each named after the module,
		// SYS-REQ-42.
		assertTrue(stored, stored.contains("type ENOVIA_VPMTPDocumentMaster\nname SYS-REQ-42\n"));
		assertTrue(stored, stored.contains("attr V_description s Doors+Requirements+Document\n"));
		assertTrue(stored, stored.contains("type ENOVIA_VPMDocumentRevision\nname SYS-REQ-42\n"));
	}

	@Test
	public void aModuleSentTwiceIsRefused() throws Exception {
		module("TWICE\\", "SYS-REQ-7");
		send("CreateDocument", "TWICE\\", "request.txt");
		// Only the second send is checked; the first, with the same request, stores the document.
		String out = send("CreateDocument", "TWICE\\", "request.txt");
		assertTrue(out, out.contains("DOORS document has already been sent to Enovia"));
	}

	@Test
	public void aRequestNamingAMissingFileCreatesNoDocument() throws Exception {
		// No files are written for NOFILE, so reading request.txt fails and the stored objects
		// must match the snapshot taken before the request.
		String before = host.storedObjects();
		String out = send("CreateDocument", "NOFILE\\", "request.txt");
		assertTrue(out, out.contains("Operation failed") && out.contains("request.txt"));
		assertEquals(before, host.storedObjects());
	}
}
