/*
 * Runs ImpactGraphProbe once for the whole class and checks the keyed lines it prints. The checks
 * cover the query count, the opened window's name and visibility, the menu, and the graph after
 * each expansion. One more test calls the stream parser of ExecuteGetTechObj directly.
 */
package com.lanvebex.catweb.impact.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.frame.applet.ProbeDisplay;
import com.lanvebex.eBom.ExecuteGetTechObj;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The impact of a file against the classic VPM1 stand-in: ImpactGraphProbe chooses the impact of
 * the document rim.CATPart in the impact driver's menu, with the main window up on an X server of
 * the test's own, and prints the impact window that the main window opens and what its graph
 * shows (see there).
 */
public class ImpactGraphTest {

	/**
	 * Shared by all tests: the probe runs once in runProbe, and every assertion reads the same
	 * output.
	 */
	private static ProbeDisplay display;
	private static String output;

	@BeforeClass
	public static void runProbe() throws Exception {
		display = new ProbeDisplay();
		File dir = Files.createTempDirectory("impact").toFile();
		// The probe's whole output is kept as one string, which the tests split by key word.
		output = display.run(dir, 150, ImpactGraphProbe.class);
	}

	@AfterClass
	public static void stop() {
		// display stays null when its constructor threw in runProbe, and the guard avoids a second
		// error at teardown.
		if (display != null)
			display.stop();
	}

	/**
	 * Asks ProbeDisplay for the lines under word and fails, quoting the whole output, when there
	 * are none, so a probe crash shows its stack trace here.
	 */
	private static List<String> shown(String word) {
		List<String> lines = ProbeDisplay.lines(output, word);
		assertTrue("no " + word + " in:\n" + output, lines.size() > 0);
		return lines;
	}

	@Test
	public void impactGraphOfAFileShowsThePartsItImpacts() {
		assertEquals(Arrays.asList("1"), shown("FOUND"));
		// The driver's URL opens the impact graph in the main window, named as the URL names it.
		assertEquals(Arrays.asList(ClassicVPM1Language.getWidgetsString("Str_getImpactReference") + " :  RIM rim.CATPart Rim model -1 true"),
				shown("OPENED"));
		assertEquals(Arrays.asList("rim.CATPart"), shown("SHOWN"));
		// The part using the file, under the link of its table, then the product using the part.
		List<String> expanded = shown("EXPANDED");
		// Each bracket pair holds a node's children: expanding the root adds WHEEL-26 under a link
		// node, and expanding WHEEL-26 adds BIKE-100 under another.
		assertEquals("rim.CATPart ( <<< PART_LIST ( WHEEL-26 ) )", expanded.get(0));
		assertEquals("rim.CATPart ( <<< PART_LIST ( WHEEL-26 ( <<< PART_LIST ( BIKE-100 ) ) ) )", expanded.get(1));
	}

	@Test
	public void impactsStopAtTheRootsAndLeaveOutWhatDoesNotUseTheFile() {
		// The root product impacts nothing more, and the part that uses neither is never shown.
		List<String> expanded = shown("EXPANDED");
		// The third line, after BIKE-100 is expanded, must equal the second: the root product adds
		// no children.
		assertEquals(expanded.get(1), expanded.get(2));
		// SADDLE-5 has no instance linking it, so it must appear nowhere in the output.
		assertTrue(output.indexOf("SADDLE-5") < 0);
	}

	@Test
	public void impactMenuOfARootFileOffersItsReferenceImpactOnly() {
		String as = ClassicVPM1Language.getWidgetsString("Str_getImpactAs");
		// The reference item is enabled and the instance item disabled, in that order, both under
		// the localized menu name.
		assertEquals(Arrays.asList(as + "/" + ClassicVPM1Language.getWidgetsString("Str_getImpactReference") + " true",
				as + "/" + ClassicVPM1Language.getWidgetsString("Str_getImpactInstance") + " false"), shown("MENU"));
	}

	@Test
	public void lastImpactOfAListWithNoClosingSeparatorKeepsAllItsValues() {
		// The expected second element holds both values that follow the second caret, WHEEL-26 and
		// ON.
		Vector objects = ExecuteGetTechObj.analyseVPMStream2("|^Name|Way|^WHEEL-26|ON|");
		assertEquals(Arrays.asList("WHEEL-26", "ON"), objects.elementAt(1));
	}
}
