/*
 * Gives static access to project widget and message strings, delegating each lookup to one
 * Language instance built from the projectwidgets and projectmessages bundles.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.tools.resource.Language;

public class ProjectLanguage extends Language {
	
	/**
	 * Created when the class initializes, so both static lookups share it.
	 */
	static Language instance = new ProjectLanguage("projectwidgets","projectmessages");
	
	ProjectLanguage(String widgetsBundle, String messagesBundle) {
		super(widgetsBundle, messagesBundle);
	}
	
	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}

		
}
