/*
 * Writes a string, an int and a boolean into a repository named for this run, commits and saves
 * it, then gets the repository again by name and reads the values back. The XML file under the
 * browser temp path is deleted at the end, even on failure.
 */
package com.lanvebex.catweb.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.lanvebex.catweb.tools.browser.BrowserServices;

public class SettingRepositoryTest {
	/**
	 * The handler is given by class name, as getRepository expects.
	 */
	private static final String HANDLER = "com.lanvebex.catweb.base.settings.LocalSettingsHandler";

	@Test
	public void holdsPersistsAndReloadsSettings() throws Exception {
		// nanoTime makes the name unique, so a file left from an earlier run can't make isPresent
		// true at the start.
		String name = "SettingRepositoryTest" + System.nanoTime();
		// The repository's file as the test expects it, named after the repository with .xml,
		// removed in the finally block.
		File file = new File(BrowserServices.get().getTempPath(), name + ".xml");
		try {
			SettingRepository repository = SettingRepository.getRepository(name, HANDLER);
			// Two gets with the same name and handler must give the same instance.
			assertSame(repository, SettingRepository.getRepository(name, HANDLER));
			repository.releaseRepository();
			assertFalse(repository.isPresent("user.name"));
			repository.writeString("user.name", "Jane");
			repository.writeInt("window.width", 640);
			repository.writeBoolean("toolbar.visible", true);
			assertEquals("Jane", repository.readString("user.name"));
			assertEquals(640, repository.readInt("window.width"));
			// Committed before the save; 0 is the result the test requires from saveRepository.
			repository.commit();
			assertEquals(0, repository.saveRepository());
			repository.releaseRepository();

			// Got again after the save and release; every value must be read back.
			SettingRepository reloaded = SettingRepository.getRepository(name, HANDLER);
			assertTrue(reloaded.isPresent("user.name"));
			assertEquals("Jane", reloaded.readString("user.name"));
			assertEquals(640, reloaded.readInt("window.width"));
			assertTrue(reloaded.readBoolean("toolbar.visible"));
			reloaded.releaseRepository();
		} finally {
			file.delete();
		}
	}
}
