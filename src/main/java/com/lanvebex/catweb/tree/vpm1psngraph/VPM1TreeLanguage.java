package com.lanvebex.catweb.tree.vpm1psngraph;

import com.lanvebex.catweb.tools.resource.Language;

/*
 * Singleton implementing I18N for the VPM1 tree. Strings are read through the
 * Language class from the VPM1TreeWidgets and VPM1TreeMessages resources.
 */

public class VPM1TreeLanguage extends Language
{
	/**
	 * The single shared instance is built when the class loads; the package-private constructor
	 * keeps other code from making more.
	 */
	static Language instance = new VPM1TreeLanguage("VPM1TreeWidgets","VPM1TreeMessages");

    VPM1TreeLanguage(String productLabelPath, String messagesPath) {
	super(productLabelPath, messagesPath);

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
