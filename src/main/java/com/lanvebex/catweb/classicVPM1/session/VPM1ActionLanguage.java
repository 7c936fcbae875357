package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.tools.resource.Language;

/**	This class contains all labels and messages to use in the
 *	Applet that requieres multi-language support  
 */

public class VPM1ActionLanguage extends Language {

	/**
	 * A single shared instance backs the static lookups, bound to the widgets and messages
	 * resource tables.
	 */
	static Language instance = new VPM1ActionLanguage("VPM1ActionWidgets", "VPM1ActionMessages");
	
	/**	Create the single Language instance
	 */
	VPM1ActionLanguage (String idWidgetsTable, String idMessagesTable){
		super (idWidgetsTable, idMessagesTable);
	}
	
	/**	Get a widget string using a key (static method)
	 */
	public static String getWidgetsString(String key) {
		// Static entry point so callers need no instance reference.
		return instance._getWidgetsString(key);
	}
	
	/**	Get a message string using a key (static method)
	 */
	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}
}
