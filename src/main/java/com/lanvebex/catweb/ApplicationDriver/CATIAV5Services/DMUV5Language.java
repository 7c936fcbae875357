/*
 * Static widget and message string lookups, each delegating to one shared instance built from the
 * DMUV5widgets and DMUV5messages resources.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.tools.resource.Language;

public class DMUV5Language extends Language
{
	/**
	 * Created when the class loads, so no setup call is needed before a lookup.
	 */
	static Language instance = new DMUV5Language("DMUV5widgets", "DMUV5messages");

	DMUV5Language(String sWidgetsPropertyFile, String sMessagesPropertyFile)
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
