/*
 * Static access point for widget and message string lookups, each delegating to one shared
 * Language instance built with "servletServices" as both constructor arguments.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.tools.resource.Language;

public class ServletLanguage extends Language {

	static Language instance = new ServletLanguage("servletServices", "servletServices");
	
	ServletLanguage(String mgcName, String capsuleName) {
		super(mgcName, capsuleName);
	}
	
	public static String getWidgetsString(String id) {
		return instance._getWidgetsString(id);
	}

	public static String getMessagesString(String id) {
		return instance._getMessagesString(id);
	}

}
