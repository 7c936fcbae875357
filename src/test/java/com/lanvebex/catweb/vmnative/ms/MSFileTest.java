package com.lanvebex.catweb.vmnative.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The file of the Microsoft VM's browser services, which stands for java.io.File. */
public class MSFileTest {

	@Test
	public void renamesAFileToAnotherOne() throws Exception {
		File dir = Files.createTempDirectory("msfile").toFile();
		File from = new File(dir, "model.txt");
		Files.write(from.toPath(), "bike".getBytes(StandardCharsets.UTF_8));

		assertTrue(new MSFile(from.getPath()).renameTo(new MSFile(dir.getPath(), "renamed.txt")));
		assertFalse(from.exists());
		assertEquals("bike", new String(Files.readAllBytes(new File(dir, "renamed.txt").toPath()), StandardCharsets.UTF_8));
	}
}
