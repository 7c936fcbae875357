/*
 * Runs SmgGenerateBatch with a complete argument list and checks the message of the
 * RuntimeException that stops it. Each test gets its own temporary directory as exportdir. endOf
 * turns a run that returns normally into a failure, so every test must name the point where the
 * batch stops: either reading the structure file or decoding the password.
 */
package com.lanvebex.vpm.portalbatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The 3DVIA generation batch started with the arguments its batch file (SmgBatchFile) gives it:
 * the passwords come encrypted, and the keys of UnixPwdCrypter and VpmPwdCrypter are placeholders,
 * so the batch ends with its own message before it connects to VPM.
 */
public class SmgGenerateBatchTest {

	private File work;

	@Before
	public void setUp() throws Exception {
		// A new directory per test; tearDown deletes the files in it and then the directory
		// itself.
		work = Files.createTempDirectory("smgbatch").toFile();
	}

	@After
	public void tearDown() {
		File[] files = work.listFiles();
		// listFiles returns null when the directory cannot be listed, which the loop guard covers;
		// only one level of files is deleted.
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		work.delete();
	}

	/**
	 * Returns the message of the RuntimeException that ends the run; any other throwable
	 * propagates to the test.
	 */
	private static String endOf(String[] argv) {
		SmgGenerateBatch batch = new SmgGenerateBatch(argv);
		try {
			batch.run(argv);
		} catch (RuntimeException end) {
			return end.getMessage();
		}
		fail("the batch ran to its end");
		// Never reached because fail throws, but the method still needs a return.
		return null;
	}

	private String[] args(String psn) {
		return new String[] { "server=localhost", "port=1570", "username=alice", "pasyeitk=1E4Y2X3W2P3V6H48",
				"vpmuser=alice", "vpmpwd=8C2118550E99D6C5", "vpmrole=DESIGNER", "psn=" + psn,
				"psnopts=readmode:Static;instances:SELECTED", "exportdir=" + work.getPath(), "mapping=1",
				"savedb=false" };
	}

	@Test
	public void theEncryptedPasswordCannotBeDecoded() throws Exception {
		File psn = new File(work, "bike.psn");
		Files.write(psn.toPath(), "PSN bike\n".getBytes("UTF-8"));
		assertEquals("Failed to decode unix password", endOf(args(psn.getPath())));
	}

	@Test
	public void aStructureFileThatCannotBeReadEndsTheBatch() {
		// none.psn is never written, so psn names a missing file and the batch stops before it
		// reaches the password step.
		assertEquals("Failed to parse JNLP parameters", endOf(args(new File(work, "none.psn").getPath())));
	}
}
