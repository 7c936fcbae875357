/*
 * Resource lookup for the classic VPM1 labels, served by one static instance over two named
 * resource tables.
 */
package com.lanvebex.catweb.classicVPM1.utils;

import com.lanvebex.catweb.tools.resource.Language;

/**	This class contains all labels and messages of the classic VPM1
 *	pages and dialogs that requiere multi-language support
 */

public class ClassicVPM1Language extends Language {

	/**
	 * A single shared instance backs the static lookups, bound to the widgets and messages
	 * resource tables.
	 */
	static Language instance = new ClassicVPM1Language("ClassicVPM1Widgets", "ClassicVPM1Messages");

	/**	Create the single Language instance
	 */
	ClassicVPM1Language (String idWidgetsTable, String idMessagesTable){
		super (idWidgetsTable, idMessagesTable);
	}

	/**	Get a widget string using a key (static method)
	 */
	public static String getWidgetsString(String key) {
		// Uses the widgets table; the lookup itself belongs to Language.
		return instance._getWidgetsString(key);
	}
}
