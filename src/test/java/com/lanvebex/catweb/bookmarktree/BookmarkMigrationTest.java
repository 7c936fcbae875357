/*
 * Writes one bookmark file into a temporary folder, runs BookmarkMigration on that folder in a JVM
 * of its own with both migrations turned on, and checks the printed summary, the backup file and
 * the rewritten bookmarks.
 */
package com.lanvebex.catweb.bookmarktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The bookmark migration tool on a folder of bookmark files: the bookmarks of a V4 driver move
 * to V5, their R7 matrix (x1..x16) becomes the R8 one (x1..x12), the file is backed up first,
 * and a bookmark it has nothing to do on stays as it was.
 */
public class BookmarkMigrationTest {

	@Test
	public void migratesTheBookmarksOfAFolder() throws Exception {
		// The folder is both the program's working directory and its argument.
		File dir = Files.createTempDirectory("bookmarks").toFile();
		File favorites = new File(dir, "favorites.xml");
		String before = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SerializedData>\n <FOLDER NAME=\"Parts\">\n"
			+ "  <BOOKMARK NAME=\"Bracket\" URL_ENCODED=\"CATIA://cadhost/bracket.model?Driver=CatiaV4"
			+ "&amp;x1=1&amp;x2=0&amp;x3=0&amp;x4=0&amp;x5=0&amp;x6=1&amp;x7=0&amp;x8=0&amp;x9=0&amp;x10=0&amp;x11=1"
			+ "&amp;x12=0&amp;x13=10&amp;x14=20&amp;x15=30&amp;x16=1\"/>\n"
			+ "  <BOOKMARK NAME=\"Manual\" URL_ENCODED=\"http://docs/manual.htm\"/>\n </FOLDER>\n</SerializedData>\n";
		FileWriter w = new FileWriter(favorites);
		w.write(before);
		w.close();

		// The two -D settings ask for the move to V5 and for the matrix update.
		String out = ProgramProcess.run(dir, new String[] { "-DUpdateToV5Server=true", "-DUpdateMatrix=true" },
			"com.lanvebex.catweb.bookmarktree.BookmarkMigration", dir.getPath());

		assertTrue(out, out.contains("== favorites.xml == migration done, updated 1 bookmark(s)"));
		// The backup, with the .mgr8bak suffix, must hold the file exactly as it was written.
		assertEquals(before, new String(Files.readAllBytes(new File(dir, "favorites.xml.mgr8bak").toPath()), StandardCharsets.UTF_8));
		String after = new String(Files.readAllBytes(favorites.toPath()), StandardCharsets.UTF_8);
		// With these values, x1 to x3, x5 to x7, x9 to x11 and x13 to x15 are kept in order, so
		// x5=0, x6=1 and 10, 20, 30 move to x4, x5 and x10..x12.
		assertTrue(after, after.contains("URL_ENCODED=\"CATIA://cadhost/bracket.model?Driver=CatiaV5&amp;x1=1&amp;x2=0&amp;x3=0"
			+ "&amp;x4=0&amp;x5=1&amp;x6=0&amp;x7=0&amp;x8=0&amp;x9=1&amp;x10=10&amp;x11=20&amp;x12=30\""));
		assertTrue(after, after.contains("URL_ENCODED=\"http://docs/manual.htm\""));
	}
}
