/*
 * Checks the two ends of the CWPipedInputStream and CWPipedOutputStream pair across threads. The
 * timeouts turn a hang into a test failure.
 */
package com.lanvebex.catweb.tools.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class CWPipedInputStreamTest {

	@Test(timeout = 30000)
	public void aOneByteWriteAfterTheReaderDrainedThePipeArrivesIntact() throws Exception {
		CWPipedInputStream in = new CWPipedInputStream();
		final CWPipedOutputStream out = new CWPipedOutputStream(in);
		out.write(new byte[] { 1, 2 }, 0, 2);
		// Drains the pipe, so that the next byte arrives from another thread into an empty pipe.
		assertEquals(1, in.read());
		assertEquals(2, in.read());

		Thread writer = new Thread() {
			public void run() {
				try {
					out.write(new byte[] { 3 }, 0, 1);
					out.close();
				} catch (IOException e) {
				}
			}
		};
		writer.setDaemon(true);
		writer.start();
		assertEquals(3, in.read());
		// Once the writer has closed, the reader gets end of stream, -1, instead of waiting.
		assertEquals(-1, in.read());
	}

	@Test(timeout = 30000)
	public void aWriterIsToldWhenTheReaderClosesItsEnd() throws Exception {
		CWPipedInputStream in = new CWPipedInputStream();
		final CWPipedOutputStream out = new CWPipedOutputStream(in);
		final boolean[] refused = new boolean[1];
		Thread writer = new Thread() {
			public void run() {
				try {
					out.write(new byte[3 * 8192], 0, 3 * 8192);
				} catch (IOException e) {
					refused[0] = true;
				}
			}
		};
		writer.setDaemon(true);
		writer.start();
		// The array is all zeros, so the first byte read is 0; reading it shows the writer has
		// begun.
		assertEquals(0, in.read());
		in.close();
		// The writer must end within 10 seconds, and with an IOException, once the reader's end is
		// closed while the write of 24576 bytes is unfinished.
		writer.join(10000);
		assertFalse(writer.isAlive());
		assertTrue(refused[0]);
	}
}
