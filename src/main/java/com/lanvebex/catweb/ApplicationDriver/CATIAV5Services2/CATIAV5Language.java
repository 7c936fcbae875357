/*
 * Static widget and message string lookups, each delegating to one shared instance built from the
 * CATIAV5Interop_widgets and CATIAV5Interop_messages resources.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.tools.resource.Language;

public class CATIAV5Language extends Language
{
	/**
	 * Built when the class loads, so the static getters need no setup call first.
	 */
	static Language instance = new CATIAV5Language("CATIAV5Interop_widgets", "CATIAV5Interop_messages");

	CATIAV5Language(String sWidgetsPropertyFile, String sMessagesPropertyFile)
	{
		super(sWidgetsPropertyFile, sMessagesPropertyFile);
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
