/*
 * Starts one StandaloneHost and one ServerProcess on a free port for the class, and waits for its
 * 'listening for requests' log line before any test runs. Each test writes data files into the
 * host's folder and runs RemoteClient or LocalClient as a headless process. It checks what the
 * client printed and the objects the host stored. Parts created by one test stay for the others,
 * so each test uses its own part numbers. At the end, an Exit request stops the server before the
 * host stops.
 */
package com.lanvebex.enovia.standalone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.standardparts.standalone.StandaloneHost;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The standard part server (ServerProcess) and its clients on localhost: the server logs on
 * automatically with a role, starts the ENOVIA server stand-in and listens on a free port; the
 * RemoteClient sends it the records of a data file, the LocalClient the names of the files, and
 * each prints the server's answer. The mapping of the data files is read from the class path.
 */
public class RemoteClientTest {

	/**
	 * Two entities: Bolt parts keyed by std_part_number, and BoltUse relationships that link a
	 * part number to a program.
	 */
	private static final String MAPPING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AspectMapping>\n"
		+ "  <Entity name=\"Bolt\" type=\"part\" isDefault=\"yes\">\n"
		+ "    <Attribute csmName=\"PartNumber\" enoviaName=\"std_part_number\"/>\n"
		+ "    <Attribute csmName=\"Name\" enoviaName=\"V_name\"/>\n"
		+ "    <Attribute csmName=\"Diameter\" enoviaName=\"V_diameter\"/>\n"
		+ "  </Entity>\n"
		+ "  <Entity name=\"BoltUse\" type=\"relationship\" isDefault=\"yes\">\n"
		+ "    <Attribute csmName=\"PartNumber\" enoviaName=\"std_part_number\"/>\n"
		+ "    <Attribute csmName=\"Program\" enoviaName=\"V_program\"/>\n"
		+ "  </Entity>\n</AspectMapping>\n";

	private static StandaloneHost host;
	private static int serverPort;
	/**
	 * Checked for null and for being alive at teardown, since startup may fail before the server
	 * runs.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		host = StandaloneHost.start("standardparts");
		// Written into the host's classes folder, so PartsMapping.xml is found on the class path.
		host.write(new File(host.classes, "PartsMapping.xml"), MAPPING);
		serverPort = StandaloneHost.freePort();
		server = host.startProgram("com.lanvebex.enovia.standardparts.standalone.ServerProcess", "server.log",
			"listening for requests", "-DportNumber=" + serverPort);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// The finally block stops the host even when the Exit request or the wait throws.
		try {
			if (server != null && server.isAlive()) {
				// Exit needs no data file; client passes an empty dataFileName for null.
				client("RemoteClient", "Exit", null);
				StandaloneHost.waitFor(server);
			}
		} finally {
			host.stop();
		}
	}

	/** A data file of bolts: part number, name, diameter. */
	private static File data(String name, String... records) throws Exception {
		StringBuilder text = new StringBuilder("#BASE CLASS \"Bolt\"\n#FIELD DELIMITED BY ;\n"
			+ "#FIELDS = { PartNumber,Name,Diameter,}\n#BEGINDATA\n");
		for (String record : records)
			text.append(record).append(";\n");
		File file = new File(host.dir, name);
		host.write(file, text.toString());
		return file;
	}

	/** Runs a client with a request on a data file, headless, and returns what it printed. */
	private static String client(String client, String request, File data) throws Exception {
		// Every client talks to the class server on localhost at serverPort; the first argument,
		// false, runs it headless.
		return host.run(false, "com.lanvebex.enovia.standalone.client." + client, "-DrequestType=" + request,
			"-DmappingFile=PartsMapping.xml", "-DdataFileName=" + (data == null ? "" : data.getPath()),
			"-DportNumber=" + serverPort, "-DserverName=localhost");
	}

	@Test
	public void remoteClientCreatesThePartsOfItsDataFile() throws Exception {
		String out = client("RemoteClient", "CreatePart", data("bolts.txt", "SP-100;Hex bolt M8;8", "SP-101;Hex bolt M10;10"));
		assertTrue(out, out.contains("Part, \"SP-100\" creation successful\nPart, \"SP-101\" creation successful\n"));
		String stored = host.storedObjects();
		// Stored values show spaces as '+', so Hex bolt M10 is stored as Hex+bolt+M10, and env
		// STDPART follows the name.
		assertTrue(stored, stored.contains("name SP-101\nenv STDPART\nattr std_part_number s SP-101\nattr V_name s Hex+bolt+M10\n"));
	}

	@Test
	public void localClientHasTheServerReadTheFilesItNames() throws Exception {
		String out = client("LocalClient", "CreatePart", data("washers.txt", "SP-200;Washer M8;8"));
		assertTrue(out, out.contains("Part, \"SP-200\" creation successful"));
		// The same part again: the server refuses it, and the answer says so.
		out = client("LocalClient", "CreatePart", data("washers.txt", "SP-200;Washer M8;8"));
		assertTrue(out, out.contains("Part, \"SP-200\" already exists in ENOVIA"));
	}

	@Test
	public void aRecordOfTheWrongLengthDoesNotEndTheFile() throws Exception {
		// The first bolt lacks its diameter; the bolt after it is still created.
		String out = client("RemoteClient", "CreatePart", data("short.txt", "SP-400;Hex bolt M12", "SP-401;Hex bolt M14;14"));
		assertTrue(out, out.contains("Part, \"SP-401\" creation successful"));
	}

	@Test
	public void localClientStopsTheServerWithExit() throws Exception {
		// A second server on its own port, so stopping it leaves the class server running for the
		// other tests.
		int port = StandaloneHost.freePort();
		Process other = host.startProgram("com.lanvebex.enovia.standardparts.standalone.ServerProcess", "other.log",
			"listening for requests", "-DportNumber=" + port);
		host.run(false, "com.lanvebex.enovia.standalone.client.LocalClient", "-DrequestType=Exit",
			"-DportNumber=" + port, "-DserverName=localhost");
		// Waits up to 60 seconds for that server to exit, with its log as the failure message.
		assertTrue(host.log("other.log"), other.waitFor(60, TimeUnit.SECONDS));
	}

	@Test
	public void updateAndApplicabilityChangeTheStoredPart() throws Exception {
		// The second file holds the same part number with a new name, and UpdatePart applies it to
		// SP-300.
		client("RemoteClient", "CreatePart", data("nuts.txt", "SP-300;Nut M8;8"));
		String out = client("RemoteClient", "UpdatePart", data("nuts2.txt", "SP-300;Nut M8 zinc;8"));
		assertTrue(out, out.contains("Standard Part update successful"));

		File uses = new File(host.dir, "uses.txt");
		// A BoltUse record linking SP-300 to program BIKE-100, which is stored as V_program.
		host.write(uses, "#BASE CLASS \"BoltUse\"\n#FIELD DELIMITED BY ;\n#FIELDS = { PartNumber,Program,}\n#BEGINDATA\nSP-300;BIKE-100;\n");
		out = client("RemoteClient", "LinkApplicability", uses);
		assertTrue(out, out.contains("Part, \"SP-300\" Successfully Linked with the applicability"));
		String stored = host.storedObjects();
		assertTrue(stored, stored.contains("name SP-300\nenv STDPART\nattr std_part_number s SP-300\nattr V_name s Nut+M8+zinc\n"));
		assertTrue(stored, stored.contains("attr V_program s BIKE-100\n"));
	}

	@Test
	public void theLogonStartsTheServerOnceWithItsRole() throws Exception {
		// The logon event comes once the role and project are applied, and only then.
		String log = host.log("server.log");
		assertTrue(log, log.contains("apply Role and Project : Designer"));
		// Equal first and last indexes mean the line occurs at most once. The next assert fails if
		// it is missing, since no index is below -1.
		assertEquals(log, log.indexOf("listening for requests"), log.lastIndexOf("listening for requests"));
		assertTrue(log.indexOf("apply Role and Project") < log.indexOf("listening for requests"));
	}
}
