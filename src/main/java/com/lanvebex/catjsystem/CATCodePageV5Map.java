/*
 * Resolves a locale string to an index into three parallel tables: language code, catalog folder
 * name and code page. getLanguageIndex does the parsing, and the other lookups index the tables
 * with its result. A null or unknown locale lands on index 0, English.
 */
package com.lanvebex.catjsystem;

/**
 * Maps a locale string ("fr", "fr-FR", "zh_TW"...) to the language names of the message
 * catalog folders and to the code page the catalogs of that language are written in.
 * A language that has no catalogs is taken as English.
 */
public class CATCodePageV5Map
{
	/**
	 * The three arrays are parallel and must keep the same order and length. "zh" appears twice
	 * because getLanguageIndex picks between indexes 6 and 7 by country.
	 */
	private static final String[] CODES     = { "en", "fr", "de", "it", "ja", "ko", "zh", "zh" };
	private static final String[] LANGUAGES = { "English", "French", "German", "Italian", "Japanese", "Korean",
	                                            "Simplified_Chinese", "Traditional_Chinese" };
	private static final String[] CODEPAGES = { "Cp1252", "Cp1252", "Cp1252", "Cp1252", "SJIS", "Cp949",
	                                            "Cp936", "Cp950" };

	/**
	 * Returns the index of the language of the given locale string.
	 */
	public static int getLanguageIndex(String locale)
	{
		if (locale == null)
			return 0;
		String lower = locale.trim().toLowerCase();
		String language = lower;
		String country = "";
		// A hyphen is looked for first, and the underscore only when there is none.
		int sep = lower.indexOf('-');
		if (sep < 0)
			sep = lower.indexOf('_');
		if (sep >= 0)
		{
			language = lower.substring(0, sep);
			country = lower.substring(sep + 1);
		}
		if (language.equals("zh"))
			return (country.startsWith("tw") || country.startsWith("hk")) ? 7 : 6;
		for (int i = 0; i < CODES.length; i++)
		{
			if (CODES[i].equals(language))
				return i;
		}
		// Unlisted languages such as "pt-BR", and the empty string, fall back to English.
		return 0;
	}

	/**
	 * Returns the catalog folder name of the language of the given locale, such as "French";
	 * English gives the constant "English".
	 */
	public static String getLanguage(String locale)
	{
		return LANGUAGES[getLanguageIndex(locale)];
	}

	/**
	 * Returns the two-letter code of the language of the given locale, such as "ja".
	 */
	public static String getLanguageCode(String locale)
	{
		return CODES[getLanguageIndex(locale)];
	}

	/**
	 * Returns the code page of the catalogs of the language of the given index.
	 */
	public static String getLanguageISO(int index)
	{
		// The index is not checked: values outside 0 to 7 throw ArrayIndexOutOfBoundsException.
		// getLanguageIndex only returns indexes in range.
		return CODEPAGES[index];
	}
}
