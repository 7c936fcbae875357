/*
 * Checks how a Language subclass reads its widget and message strings for the current locale from
 * properties files under the code base.
 */
package com.lanvebex.catweb.tools.resource;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import org.junit.Test;

import com.lanvebex.catweb.tools.browser.BrowserServices;

public class LanguageTest {
	private static void write(File dir, String name, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
	}

	@Test
	public void readsTranslationsWithEnglishFallbackThenTheKey() throws Exception {
		// createTempFile gives a unique name, which is deleted and made again as a folder for the
		// files.
		File dir = File.createTempFile("langtest", "");
		dir.delete();
		dir.mkdir();
		String savedCodeBase = BrowserServices.codeBase;
		// Code base and locale are static, so both are put back in finally for later tests.
		Locale savedLocale = Language.getLocale();
		try {
			write(dir, "ltwidgets_en.properties", "Ok=OK\n");
			write(dir, "ltwidgets_fr.properties", "Ok=D'accord\n");
			write(dir, "ltmessages_en.properties", "Open=Cannot open {0}\nOnlyEnglish=Only in English\n");
			write(dir, "ltmessages_fr.properties", "Open=Ouverture de {0} impossible\n");
			BrowserServices.codeBase = dir.toURI().toString();
			Language.setLocale(Locale.FRENCH);

			// An empty anonymous subclass with the base names ltwidgets and ltmessages. Its files
			// are named base name, underscore, language, for example ltmessages_fr.
			Language language = new Language("ltwidgets", "ltmessages") {};
			assertEquals("D'accord", language._getWidgetsString("Ok"));
			assertEquals("Ouverture de a.txt impossible",
					MessageFormat.format(language._getMessagesString("Open"), new Object[] { "a.txt" }));
			// Missing from the French file, so taken from the English one.
			assertEquals("Only in English", language._getMessagesString("OnlyEnglish"));
			// Missing from both files, so the key itself comes back.
			assertEquals("NoSuchKey", language._getMessagesString("NoSuchKey"));
		} finally {
			Language.setLocale(savedLocale);
			BrowserServices.codeBase = savedCodeBase;
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++)
				files[i].delete();
			dir.delete();
		}
	}
}
