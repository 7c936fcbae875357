/*
 * Gives static access to widget and message strings through one shared instance built from two
 * named dictionaries; each lookup delegates to the inherited underscore-prefixed method.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.tools.resource.Language;

public class VPMLightAccessLanguage extends Language
{
	static Language instance = new VPMLightAccessLanguage("VPMLightAccessWidgets", "VPMLightAccessMessages");

	VPMLightAccessLanguage(String w_dictName, String m_dictName)
	{
		super(w_dictName, m_dictName);
	}

	public static String getWidgetsString(String aString)
	{
		return instance._getWidgetsString(aString);
	}

	public static String getMessagesString(String aString)
	{
		return instance._getMessagesString(aString);
	}
}
