/*
 * Runs IconProperties.main with System.out redirected into a buffer and compares the whole printed
 * text. The original stream is restored in finally, so a failure cannot leave later tests printing
 * into the buffer.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The icon table of the application server, run as its own tool: for each URL it prints the
 * name, the extension and the icon (case does not matter; unknown extensions get unknown.gif).
 */
public class IconPropertiesTest {

	@Test
	public void printsTheIconOfEachURL() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			IconProperties.main(new String[] { "http://srv/docs/Plan.PDF", "/a/b/photo.jpeg", "/x/README" });
		} finally {
			System.setOut(stdout);
		}
		// Each line gives the last path segment with its slash, the text after the last dot (empty
		// for README), and the icon. Carriage returns are dropped, so the platform's line
		// separator does not matter.
		assertEquals("/Plan.PDF:PDF:document.gif\n/photo.jpeg:jpeg:picture.gif\n/README::unknown.gif\n",
			printed.toString().replace("\r", ""));
	}
}
