/*
 * Runs MimeProperties.main with System.out redirected into a buffer and compares the whole printed
 * text. The original stream is restored in finally, so a failure cannot leave later tests printing
 * into the buffer.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The MIME type table of the application server, run as its own tool: for each URL it prints
 * the name, the extension and the MIME type (text/plain when the extension is unknown).
 */
public class MimePropertiesTest {

	@Test
	public void printsTheMimeTypeOfEachURL() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			MimeProperties.main(new String[] { "http://srv/docs/Plan.PDF", "/a/b/photo.jpeg", "/x/model.stp" });
		} finally {
			System.setOut(stdout);
		}
		// The upper-case PDF still maps to application/pdf, and stp, which has no entry, gives
		// text/plain. Carriage returns are dropped, so the platform's line separator does not
		// matter.
		assertEquals("/Plan.PDF:PDF:application/pdf\n/photo.jpeg:jpeg:image/jpeg\n/model.stp:stp:text/plain\n",
			printed.toString().replace("\r", ""));
	}
}
