package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Language resources of the viewer widgets and messages.
 *
 */
public class ViewerLanguage extends Language {
	/**
	 * A single shared instance backs the static getters, loaded when the class is first used.
	 */
	static Language instance = new ViewerLanguage("ViewerWidgets",
		"ViewerMessages");

	ViewerLanguage(String widgetResourceName, String messageResourceName) {
		super(widgetResourceName, messageResourceName);
	}

	/**
	 * Returns the widgetString having string as entry.
	 *
	 * @param string
	 *            The key in the properties file that corresponds to the
	 *            string we want to retrieve.
	 * @return The value in the properties file.
	 */
	public static String getWidgetsString(String string) {
		return instance._getWidgetsString(string);
	}

	/**
	 * Returns the messageString corresponding to string.
	 *
	 * @param string
	 *            The key in the properties file that corresponds to the
	 *            string we want to retrieve.
	 * @return The value in the properties file.
	 */
	public static String getMessagesString(String string) {
		return instance._getMessagesString(string);
	}
}
