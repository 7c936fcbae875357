/*
 * Static access to a Language built over the "PEwidgets" and "PEmessages" resources; both lookups
 * delegate to one shared instance created when the class loads.
 */
package com.lanvebex.catweb.exportIPD;

import com.lanvebex.catweb.tools.resource.Language;

public class PELanguage extends Language {
    
	/**
	 * Shared instance backed by the "PEwidgets" and "PEmessages" resources.
	 */	
	static Language instance = new PELanguage("PEwidgets", "PEmessages");

	/**
	 * Constructor.
	 */
	PELanguage(String widgetsName, String messagesName)
	{
	    super(widgetsName,messagesName);
	}

	/**
	 * getWidgetsString
	 */
	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}
	
	/**
	 * Same delegation as getWidgetsString, but to the messages resource.
	 */
	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}
}
