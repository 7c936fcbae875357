/*
 * Holds one static Language instance built from the widget and message resource names; the static
 * getters forward keys to it, so the dialog's label and title texts come from there.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.tools.resource.Language;

public class VPMAutomationDriverLanguage extends Language {

	static Language instance = new VPMAutomationDriverLanguage("VPMAutomationDriverWidgets", "VPMAutomationDriverMessages");

	VPMAutomationDriverLanguage(String widgetsName, String messagesName) {
		super(widgetsName, messagesName);
	}

	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}
}
