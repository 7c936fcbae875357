/*
 * Runs RecordProbe once for the class, with the temporary folder as both its home and its
 * argument. From that one run it checks the printed record table, the saved scenario.zip and the
 * player's result.xml. The first test covers recording, saving and playing back against a part
 * added after the record. The second covers the step made of the first two records: in the table,
 * in Scenario.xml and in the order the player ran them.
 */
package com.lanvebex.catweb.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.frame.applet.ProbeDisplay;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Record CATlet against the classic VPM1 stand-in: RecordProbe records three queries of the
 * VPM1 query application, makes a step of the first two, saves the scenario and plays it back
 * with the scenario player's executor once a new part is made (see there).
 */
public class RecordPlaybackTest {

	private static ProbeDisplay display;
	/**
	 * Shared by the tests, which open the scenario.zip and result.xml the probe left in it.
	 */
	private static File dir;
	private static String output;

	@BeforeClass
	public static void runProbe() throws Exception {
		display = new ProbeDisplay();
		dir = Files.createTempDirectory("record").toFile();
		// The home folder holds the client's cache, in which the record is made.
		new File(dir, ".catwebcache").mkdir();
		output = display.run(dir, 150, RecordProbe.class, dir.getPath());
	}

	@AfterClass
	public static void stop() {
		if (display != null)
			display.stop();
	}

	private static List<String> shown(String word) {
		List<String> lines = ProbeDisplay.lines(output, word);
		assertTrue("no " + word + " in:\n" + output, lines.size() > 0);
		return lines;
	}

	/**
	 * Parses the stream and closes it in every case, also when parsing fails.
	 */
	private static Document xml(InputStream in) throws Exception {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	@Test
	public void recordedQueriesArePlayedBack() throws Exception {
		// Each of the three queries found one part: WHEEL* only WHEEL-26 and BIKE* only BIKE-100,
		// since WHEEL-29 is not made yet.
		assertEquals(Arrays.asList("1", "1", "1"), shown("QUERIED"));
		List<String> rows = shown("ROW");
		// Row 0 is printed before the step is made: number 1, its request file, and empty cells,
		// among them the one that later holds the step name.
		assertTrue(rows.get(0), rows.get(0).startsWith("1|RecXML0.xml|||"));
		assertEquals(Arrays.asList("true"), shown("SAVED"));
		// The scenario holds the requests as they were sent.
		ZipFile zip = new ZipFile(new File(dir, "scenario.zip"));
		List<String> entries = new ArrayList<String>();
		for (ZipEntry entry : Collections.list(zip.entries()))
			entries.add(entry.getName());
		// Sorted because the order of entries in a zip is not what is asserted.
		Collections.sort(entries);
		assertEquals(Arrays.asList("RecXML0.xml", "RecXML1.xml", "RecXML2.xml", "Scenario.xml"), entries);
		String request = new String(zip.getInputStream(zip.getEntry("RecXML0.xml")).readAllBytes(), "UTF-8");
		zip.close();
		assertTrue(request.indexOf("ExecuteQuery") > 0);
		// Played back after WHEEL-29 was made: the server answers the queries again.
		assertEquals(Arrays.asList("true"), shown("PLAYED"));
		NodeList steps = xml(Files.newInputStream(new File(dir, "result.xml").toPath())).getElementsByTagName("Step");
		// Two steps were played: the step parts and the third record on its own.
		assertEquals(2, steps.getLength());
		String last = steps.item(1).getTextContent();
		// The replayed third query, WHEEL*, now also finds WHEEL-29, while BIKE-100 from the first
		// step's BIKE* query must not show in it.
		assertTrue(last, last.indexOf("WHEEL-26") > 0 && last.indexOf("WHEEL-29") > 0 && last.indexOf("BIKE-100") < 0);
	}

	@Test
	public void recordsMadeAStepArePlayedAsOneStepInTheirOrder() throws Exception {
		List<String> rows = shown("ROW");
		// Three rows printed after the queries, and the same three again after the step.
		assertEquals(6, rows.size());
		// Once made a step, the first two records are numbered 1.1 and 1.2 and carry the step
		// name, and the third is renumbered 2.
		assertTrue(rows.get(3), rows.get(3).startsWith("1.1|RecXML0.xml||parts|"));
		assertTrue(rows.get(4), rows.get(4).startsWith("1.2|RecXML1.xml||parts|"));
		assertTrue(rows.get(5), rows.get(5).startsWith("2|RecXML2.xml|||"));
		ZipFile zip = new ZipFile(new File(dir, "scenario.zip"));
		Document scenario = xml(zip.getInputStream(zip.getEntry("Scenario.xml")));
		zip.close();
		NodeList steps = scenario.getDocumentElement().getElementsByTagName("Step");
		assertEquals(2, steps.getLength());
		Element step = (Element) steps.item(0);
		assertEquals("parts", step.getAttribute("Name"));
		NodeList substeps = step.getElementsByTagName("SubStep");
		assertEquals(2, substeps.getLength());
		// The records of a step are SubStep elements with their request files, while a record
		// outside any step keeps the File attribute on its own Step.
		assertEquals("RecXML1.xml", ((Element) substeps.item(1)).getAttribute("File"));
		assertEquals("RecXML2.xml", ((Element) steps.item(1)).getAttribute("File"));
		List<String> played = new ArrayList<String>();
		// Only the Playing and Executing lines of the player's log are compared. The second step
		// has no name, so its line has two spaces.
		for (String line : shown("PLAYER"))
			if (line.startsWith("Playing") || line.startsWith("Executing"))
				played.add(line);
		assertEquals(Arrays.asList("Playing step parts #1", "Executing RecXML0.xml #1", "Executing RecXML1.xml #2",
				"Playing step  #2", "Executing RecXML2.xml #2"), played);
	}
}
