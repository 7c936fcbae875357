/*
 * Serves the messages of one language: first from the catalogs the superclass reads under the
 * install path, then from class-loader resources, with English filling the keys a translation
 * lacks. getMessages chooses the source. getResource reads each resource path once and caches it
 * in a static table shared by all instances. get and getCatalog both rely on getMessages, and
 * getCatalog hands out a copy.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.enovimmersiveserver.jdialogcontroller.CATMessageCatalog_sort;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The messages of one language, read from the ".CATNls" catalogs. A catalog is looked for
 * under the install path (CATInstallPath) in resources/msgcatalog/, in the folder of the
 * language (none for English), as CATMessageCatalog_sort does; a catalog found on neither
 * path is read as a resource of the same name through the class loader. Messages a
 * translated catalog lacks are taken from the English one.
 */
public class CATMessageCatalog extends CATMessageCatalog_sort
{
	private static final String ROOT = "resources/msgcatalog/";

	/** Catalogs read through the class loader, by resource path. */
	private static Hashtable _resources = new Hashtable();

	private final String _folder;
	private final String _codePage;

	/**
	 * Constructs the catalog of the given language.
	 * @param env the environment giving the install path.
	 * @param locale the language, such as "en" or "fr-FR".
	 */
	public CATMessageCatalog(CATEnvironment env, String locale)
	{
		super(env, locale);
		String language = CATCodePageV5Map.getLanguage(locale);
		// English catalogs sit directly under ROOT; other languages use a subfolder, such as
		// "resources/msgcatalog/French/".
		_folder = language.equals("English") ? ROOT : ROOT + language + "/";
		_codePage = CATCodePageV5Map.getLanguageISO(CATCodePageV5Map.getLanguageIndex(locale));
	}

	/**
	 * Returns the message of the given key in the named catalog, or null when the catalog or
	 * the key is missing.
	 */
	public String get(String name, String key)
	{
		// getMessages may return a cached, shared map, so callers must only read it.
		return (String) getMessages(name).get(key);
	}

	/**
	 * Returns all messages of the named catalog; a missing catalog gives no messages.
	 */
	public Properties getCatalog(String name)
	{
		// A copy, so callers may change the result without touching the cached maps.
		Properties messages = new Properties();
		messages.putAll(getMessages(name));
		return messages;
	}

	/**
	 * Turns a locale string such as "fr", "fr-FR" or "fr_FR" into a Locale; null gives English.
	 */
	public static Locale getLocale(String locale)
	{
		if (locale == null)
			return Locale.ENGLISH;
		// Underscores become hyphens: "fr_FR" gives Locale("fr", "FR") and "fr" gives
		// Locale("fr"). Only the first hyphen splits, so anything after it goes into the country
		// part.
		String value = locale.trim().replace('_', '-');
		int sep = value.indexOf('-');
		if (sep < 0)
			return new Locale(value.toLowerCase());
		return new Locale(value.substring(0, sep).toLowerCase(), value.substring(sep + 1).toUpperCase());
	}

	private Map getMessages(String name)
	{
		// A non-empty result from the superclass is used as is, without the English fallback.
		Map messages = getHashMap(name);
		if (messages.isEmpty())
		{
			messages = getResource(_folder + name + ".CATNls", _codePage);
			// For English the folder is ROOT itself, so there is nothing to merge.
			if (!_folder.equals(ROOT))
			{
				// The English catalog is read in the code page of index 0, Cp1252.
				Map english = getResource(ROOT + name + ".CATNls", CATCodePageV5Map.getLanguageISO(0));
				if (messages.isEmpty())
					messages = english;
				else if (!english.isEmpty())
				{
					// English is copied first and the translation laid over it. A key in both
					// keeps the translated text, and keys found only in English are added.
					Map merged = new LinkedHashMap(english);
					merged.putAll(messages);
					messages = merged;
				}
			}
		}
		return messages;
	}

	private static Map getResource(String path, String codePage)
	{
		synchronized (_resources)
		{
			// The lock covers both the lookup and the load, so a resource is loaded once even
			// under concurrent first use.
			Map messages = (Map) _resources.get(path);
			if (messages == null)
			{
				CATNlsLinkedHashMap catalog = new CATNlsLinkedHashMap();
				InputStream in = CATMessageCatalog.class.getClassLoader().getResourceAsStream(path);
				if (in != null)
				{
					try
					{
						catalog.load(in, codePage);
					}
					catch (IOException e)
					{
						// A failed load is only reported on the console, and whatever was read
						// before the failure is kept.
						System.out.println("Error while loading catalog [" + path + "]:");
						e.printStackTrace();
					}
					finally
					{
						try { in.close(); } catch (IOException e) { }
					}
				}
				messages = catalog;
				_resources.put(path, messages);
			}
			return messages;
		}
	}
}
