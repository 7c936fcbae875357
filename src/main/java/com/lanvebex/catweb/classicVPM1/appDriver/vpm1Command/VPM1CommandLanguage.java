/*
 * Looks up widget labels, which name the command items, and message strings by key in the
 * VPM1Command resources.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Language class. Allows to recuperate string in messagesResources
 * and widgetResources.
 */
public class VPM1CommandLanguage extends Language {

	/**
	 * Built once at class load, so the static getters need no setup call first.
	 */
	static Language instance =
		new VPM1CommandLanguage("VPM1Command", "VPM1Command");

	VPM1CommandLanguage(String book, String baseName) {
		super(book, baseName);
	}

	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}

}
