/*
 * Runs QueryToolProbe once for the whole class, in a JVM with a display of its own, then checks
 * its printed lines test by test. Before the run it writes the Released_Vpm1 descriptor into a
 * temporary folder that becomes the probe's code base. Every test only reads the shared output, so
 * their order does not matter.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.frame.applet.ProbeDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query tool against the classic VPM1 stand-in: QueryToolProbe runs it on an X server of the
 * test's own and prints what it shows (see there).
 */
public class QueryToolTest {

	private static ProbeDisplay display;
	private static String output;

	@BeforeClass
	public static void runProbe() throws Exception {
		display = new ProbeDisplay();
		File dir = Files.createTempDirectory("querytool").toFile();
		// A query of the released parts: a filter of the descriptor on the revision, valid in the
		// environment of the parts, and one valid in another environment only.
		String descriptor = "nameofQuery=Released_Vpm1\n"
				+ "typeofQuery=\n"
				+ "nbTypes=1\n"
				+ "Types.0.id=PART_LIST\n"
				+ "Types.0.driver_id=Classic VPM1\n"
				+ "Types.0.nbFilters=2\n"
				+ "Types.0.nbFilters.0.attribute_id=\"PART_LIST.S_REVISION\"\n"
				+ "Types.0.nbFilters.0.operator=\"=\"\n"
				+ "Types.0.nbFilters.0.value=\"B\"\n"
				+ "Types.0.nbFilters.0.nbEnvValid=1\n"
				+ "Types.0.nbFilters.0.EnvValid.0=PRODUCT\n"
				+ "Types.0.nbFilters.1.attribute_id=\"PART_LIST.S_DESCRIPTION\"\n"
				+ "Types.0.nbFilters.1.operator=\"=\"\n"
				+ "Types.0.nbFilters.1.value=\"none\"\n"
				+ "Types.0.nbFilters.1.nbEnvValid=1\n"
				+ "Types.0.nbFilters.1.EnvValid.0=TEST\n";
		// The file name matches the Specification the probe passes, Released_Vpm1.
		FileOutputStream out = new FileOutputStream(new File(dir, "Released_Vpm1.properties"));
		out.write(descriptor.getBytes("ISO-8859-1"));
		out.close();
		output = display.run(dir, 150, QueryToolProbe.class, dir.getPath());
	}

	@AfterClass
	public static void stop() {
		if (display != null)
			display.stop();
	}

	/**
	 * Returns what follows the query and a bar in the first line printed under word, such as
	 * RESULT. For Query_Vpm1|WHEEL the line Query_Vpm1|WHEEL|WHEEL-26 WHEEL-28 gives WHEEL-26
	 * WHEEL-28. For Query_Vpm1| with the empty search, only a line starting Query_Vpm1|| matches.
	 * No match fails and shows the whole output.
	 */
	private static String shown(String word, String query) {
		List<String> lines = ProbeDisplay.lines(output, word);
		for (String line : lines)
			if (line.startsWith(query + "|"))
				return line.substring(query.length() + 1);
		throw new AssertionError("no " + word + " for " + query + " in:\n" + output);
	}

	@Test
	public void queryFindsThePartsThatMatchTheSearchString() {
		assertEquals("WHEEL-26 WHEEL-28", shown("RESULT", "Query_Vpm1|WHEEL"));
		assertEquals("2 " + PELanguage.getMessagesString("ObjectsFound"), shown("MESSAGE", "Query_Vpm1|WHEEL"));
	}

	@Test
	public void queryThatFindsNothingShowsNoPartAndAnEmptyFieldItsMessage() {
		assertEquals("", shown("RESULT", "Query_Vpm1|NOTHING"));
		assertEquals("", shown("RESULT", "Query_Vpm1|"));
		String message = PELanguage.getMessagesString("Searchempty");
		// A missing key comes back as the key itself, so this check proves a translation exists
		// and the next check cannot be met by the key alone.
		assertTrue(!message.equals("Searchempty"));
		assertEquals(message, shown("MESSAGE", "Query_Vpm1|"));
	}

	@Test
	public void filtersOfTheQueryApplyInTheirEnvironmentsOnly() {
		// WHEEL-26 is at revision A; the filter of another environment leaves WHEEL-28 shown.
		assertEquals(Arrays.asList("WHEEL-28"), Arrays.asList(shown("RESULT", "Released_Vpm1|WHEEL").split(" ")));
	}
}
