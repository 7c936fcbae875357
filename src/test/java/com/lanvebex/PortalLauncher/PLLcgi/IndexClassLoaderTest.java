/*
 * Builds jar files in a temporary folder and runs IndexClassLoader as a separate process through
 * ProgramProcess, with the folder and an extension as arguments. Its standard output is taken as a
 * CGI answer. The first test strips the text header, inflates the rest and reads the index line by
 * line. The second checks that an extension other than .jar gives a plain-text error and no binary
 * answer.
 */
package com.lanvebex.PortalLauncher.PLLcgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The CGI program that indexes the jar files of a folder for the launcher's class loader: its
 * answer is a header, then the deflated index (each jar, its entries, a blank line); PLN jars
 * other than PLNtools.jar are left out.
 */
public class IndexClassLoaderTest {

	@Test
	public void indexesTheJarsOfAFolder() throws Exception {
		File dir = Files.createTempDirectory("jars").toFile();
		jar(new File(dir, "parts.jar"), "com/acme/Part.class", "com/acme/part.properties");
		jar(new File(dir, "PLNtools.jar"), "tools/Tool.class");
		// PLNnative.jar is to be left out of the index, while PLNtools.jar is kept.
		jar(new File(dir, "PLNnative.jar"), "nat/Native.class");

		byte[] answer = ProgramProcess.output(ProgramProcess.builder(dir, new String[0],
			"com.lanvebex.PortalLauncher.PLLcgi.IndexClassLoader", dir.getPath(), ".jar"));

		String header = "Content-type: application/octet-stream\n\n";
		// Only the header is compared as text; everything after it is deflated binary data.
		assertEquals(header, new String(answer, 0, header.length(), StandardCharsets.US_ASCII));
		InflaterInputStream index = new InflaterInputStream(
			new ByteArrayInputStream(answer, header.length(), answer.length - header.length()));
		// A limit of -1 keeps trailing empty strings, so the blank line closing each jar's block
		// stays in the list.
		List<String> lines = Arrays.asList(new String(index.readAllBytes(), StandardCharsets.UTF_8).split("\n", -1));
		assertTrue(lines.toString(), !lines.contains("PLNnative.jar"));
		// The order of the jars is not checked. Each block is found by its jar name and then read
		// by offset: the name, its two entries, then the blank line.
		int parts = lines.indexOf("parts.jar");
		assertEquals("com/acme/Part.class", lines.get(parts + 1));
		assertEquals("com/acme/part.properties", lines.get(parts + 2));
		assertEquals("", lines.get(parts + 3));
		int tools = lines.indexOf("PLNtools.jar");
		assertEquals("tools/Tool.class", lines.get(tools + 1));
	}

	@Test
	public void anUnknownExtensionIsAnsweredWithTheErrorTextOnly() throws Exception {
		File dir = Files.createTempDirectory("jars").toFile();

		String answer = ProgramProcess.run(dir, new String[0],
			"com.lanvebex.PortalLauncher.PLLcgi.IndexClassLoader", dir.getPath(), ".zip");

		assertTrue(answer, answer.startsWith("Content-type: text/plain\n\n"));
		// The error answer must carry no octet-stream header before or after its text.
		assertTrue(answer, answer.indexOf("application/octet-stream") == -1);
		assertTrue(answer, answer.indexOf("Extension not recognized") != -1);
	}

	/**
	 * Writes a zip whose entries hold their own names as content; only the entry names matter to
	 * the index.
	 */
	private static void jar(File file, String... entries) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (String e : entries) {
			zip.putNextEntry(new ZipEntry(e));
			zip.write(e.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
	}
}
