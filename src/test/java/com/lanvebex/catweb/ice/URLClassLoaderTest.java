/*
 * Writes two jars of one entry each into a temporary directory and builds a class loader through
 * BrowserServices over the directory and both jars. It reads the second jar's resource back, which
 * must give the text written into it.
 */
package com.lanvebex.catweb.ice;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

public class URLClassLoaderTest {

	/**
	 * Try-with-resources closes the jar stream before the URL is returned, so the archive is
	 * complete on disk when the loader opens it.
	 */
	private static URL jar(File dir, String name, String entry, String text) throws Exception {
		File file = new File(dir, name);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(text.getBytes("UTF-8"));
		}
		return file.toURI().toURL();
	}

	@Test
	public void resourceOfTheSecondJarIsReadFromTheJarCache() throws Exception {
		// The loader of a codebase with two jars: what the second jar holds is found as well.
		File dir = Files.createTempDirectory("jars").toFile();
		// The directory comes first and the jar under test last, so the lookup must get past the
		// two earlier entries.
		URL[] urls = { dir.toURI().toURL(), jar(dir, "first.jar", "first.properties", "one"),
				jar(dir, "second.jar", "second.properties", "two") };
		ClassLoader loader = BrowserServices.getBrowserServices().newURLClassLoader(this, urls);
		try (InputStream in = loader.getResourceAsStream("second.properties")) {
			assertEquals("two", new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
