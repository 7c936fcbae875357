/*
 * Serves the localized widget and message strings through one static instance, which is built once
 * from two resource base names when the class loads.
 */
package com.lanvebex.catweb.localtoremote;

import com.lanvebex.catweb.tools.resource.Language;

public class SaveLocalToRemoteLanguage extends Language {
	static Language instance = null;

	SaveLocalToRemoteLanguage(String widgets, String messages) {
        super(widgets, messages);
    }
    
	static {
		instance = new SaveLocalToRemoteLanguage("saveToRemotewidgets", "saveToRemotemessages");
	}

	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}
}
