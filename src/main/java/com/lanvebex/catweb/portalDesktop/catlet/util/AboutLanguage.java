/*
 * Provides static widget and message lookups through one Language object, built when the class
 * loads from the aboutwidgets bundle with no messages bundle name.
 */
package com.lanvebex.catweb.portalDesktop.catlet.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Wrapper for Language class
 */
public class AboutLanguage extends Language
{
	static Language instance = new AboutLanguage("aboutwidgets", null);

	AboutLanguage(String widgetsName, String messagesName)
	{
		super(widgetsName, messagesName);
	}

	public static String getWidgetsString(String key)
	{
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key)
	{
		return instance._getMessagesString(key);
	}
}
