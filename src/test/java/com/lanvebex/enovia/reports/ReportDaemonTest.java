/*
 * Runs ReportDaemon as a separate java process against a StandaloneHost. The host is started fresh
 * for each test and stopped after it, and the daemon is destroyed first. The test lays out the
 * request and report files and starts the daemon with logon properties. It polls the daemon's log
 * until the line about the document not checked in appears. It then checks the moved files, the
 * generated PDF, the two files in Failed, and the objects the host stored.
 */
package com.lanvebex.enovia.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.standardparts.standalone.StandaloneHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The report daemon on localhost, with the settings it ships with (DocumentDirector.properties
 * and the DocumentDirector bundle: folders history/ and reports/ of its working folder, the report
 * document history.rep): it logs on automatically with a role and starts the ENOVIA server
 * stand-in; on a tick it finds the request (the history file), starts the report program (the
 * stand-in of the outside reporting tool, run by the java of the PATH with the class path of
 * CLASSPATH) and moves the request to its processed folder; on a later tick it finds the report
 * file, creates its document in the document directory and commits it. The stand-in has no vault,
 * so the check-in of the report's file is refused, and the file goes to Failed, as does a file
 * that is no report.
 */
public class ReportDaemonTest {

	private StandaloneHost host;
	private Process daemon;

	@Before
	public void startHost() throws Exception {
		host = StandaloneHost.start("reportdaemon");
	}

	@After
	public void stopHost() throws Exception {
		// The daemon is null if the test failed before starting it; it is destroyed before the
		// host it talks to stops.
		if (daemon != null)
			daemon.destroy();
		host.stop();
	}

	private File file(String path) {
		return new File(host.dir, path);
	}

	/**
	 * The one file whose name ends as given, in the folders (each named by the time its file was
	 * moved) of a result folder.
	 */
	private File moved(String resultFolder, String ending) {
		File found = null;
		for (File folder : file("reports/" + resultFolder).listFiles()) {
			assertTrue(folder.getName(), folder.getName().matches("[0-9]+"));
			File[] files = folder.listFiles();
			assertEquals(1, files.length);
			if (files[0].getName().endsWith(ending)) {
				assertEquals(null, found);
				found = files[0];
			}
		}
		assertTrue(resultFolder + " holds no " + ending, found != null);
		return found;
	}

	@Test
	public void aRequestProducesItsReportDocument() throws Exception {
		file("history").mkdir();
		file("reports").mkdir();
		// The report document points the report program at the processed copy of the request and
		// exports into reports/, so the program reads the request only after the daemon has moved
		// it.
		host.write(file("history.rep"), "data=history/processed/history.txt\nexport=reports/\n");
		// Two history lines of one document, with fields separated by ';'. The report prints the
		// document name once and the remaining fields of each line.
		host.write(file("history/history.txt"), "DOC-BRAKE-3;B;checked in;alice\nDOC-BRAKE-3;B;released;bob\n");
		// A file that is no report, which must end up in Failed beside the PDF.
		host.write(file("reports/notes.txt"), "no report\n");

		ProcessBuilder pb = host.program(true, new String[] { "-Dusername=" + StandaloneHost.USER,
			"-Dpassword=" + StandaloneHost.PASSWORD, "-DisEncryptedPassword=no", "-DhostName=localhost:" + host.port,
			"-DRoleToApply=Designer", "-Dorbixweb.orbixd_port=" + host.port }, "com.lanvebex.enovia.reports.ReportDaemon");
		// The daemon starts the report program with the java found on PATH and the class path in
		// CLASSPATH. Both are taken from this JVM: its class path, and its java.home bin folder
		// ahead of the inherited PATH.
		pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
		pb.environment().put("PATH", new File(System.getProperty("java.home"), "bin").getPath() + File.pathSeparator
			+ System.getenv("PATH"));
		// Standard error is merged into daemon.log, which the loop and the asserts below read.
		daemon = pb.redirectErrorStream(true).redirectOutput(file("daemon.log")).start();
		// Polls every 100 ms for up to 1200 rounds, about two minutes, until the daemon logs that
		// the document was not checked in. A daemon that exits first fails the test, with the log
		// as message. Running out of rounds does not fail by itself; the asserts below do.
		for (int i = 0; i < 1200 && !host.log("daemon.log").contains("Document not checked in"); i++) {
			assertTrue(host.log("daemon.log"), daemon.isAlive());
			Thread.sleep(100);
		}
		String log = host.log("daemon.log");
		assertTrue(log, log.contains("The time delay is 10000"));

		// The request was moved to the processed folder, and the report program read it there.
		assertFalse(file("history/history.txt").exists());
		assertTrue(file("history/processed/history.txt").isFile());
		// The PDF goes to Failed, not Success, because its check-in is refused, so Success must
		// stay empty.
		File report = moved("Failed", ".pdf");
		assertEquals(0, file("reports/Success").listFiles().length);
		// 17 digits, then an underscore, the document name, and _RP before .pdf.
		Matcher name = Pattern.compile("[0-9]{17}_DOC-BRAKE-3_RP\\.pdf").matcher(report.getName());
		assertTrue(report.getName(), name.matches());
		// ISO-8859-1 maps every byte to one char, so the PDF bytes read back unchanged and its
		// text operators can be searched.
		String pdf = new String(Files.readAllBytes(report.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf, pdf.startsWith("%PDF-1.4\n"));
		assertTrue(pdf, pdf.contains("(Document DOC-BRAKE-3) Tj"));
		// Each field after the document name is joined to the next with two spaces.
		assertTrue(pdf, pdf.contains("(B  checked in  alice) Tj"));
		assertTrue(pdf, pdf.contains("(B  released  bob) Tj"));
		assertEquals("notes.txt", moved("Failed", ".txt").getName());
		// Exactly two folders in Failed: one for the PDF and one for notes.txt.
		assertEquals(2, file("reports/Failed").listFiles().length);

		// Its document: named by the report (the 18-character prefix and the extension taken
		// off, the time added), created and committed; its file is not checked in without a vault.
		assertTrue(log, log.contains("Creating new Document on the server\n"));
		assertTrue(log, log.contains("Document:COMMITTED SUCCESSFULLY\n"));
		String stored = host.storedObjects();
		// The master's name is the report name without its 18 leading characters (17 digits and
		// '_') and without .pdf, then a '.' and six digits. Group 1 is reused to find the revision
		// and to check that no iteration has that name.
		Matcher master = Pattern.compile("type ENOVIA_VPMTPDocumentMaster\nname (DOC-BRAKE-3_RP\\.[0-9]{6})\n").matcher(stored);
		assertTrue(stored, master.find());
		// Stored values show spaces as '+', as in Report+Daemon+Document.
		assertTrue(stored, stored.contains("attr V_name s " + report.getName() + "\nattr V_description s Report+Daemon+Document\n"));
		assertTrue(stored, stored.contains("type ENOVIA_VPMDocumentRevision\nname " + master.group(1) + "\n"));
		assertFalse(stored, stored.contains("type ENOVIA_VPMDocumentIteration\nname " + master.group(1) + "\n"));
		assertFalse(log, log.contains("DocCheckIn:Document CHECKED IN Successfully"));
	}
}
