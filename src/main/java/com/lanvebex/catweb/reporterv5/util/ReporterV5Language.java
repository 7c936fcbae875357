/*
 * Holds one shared Language instance for the "reporterv5widgets" resources with a null language,
 * created when the class loads; both static getters delegate to it.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Internationalizable Strings.
 */
public class ReporterV5Language extends Language {

	static Language instance = null;
	static {
		instance =new ReporterV5Language("reporterv5widgets",null);
	}

	/** Creates a Language instance...
	 */
	ReporterV5Language(String fn,String lang)
	 {
     super(fn, lang);
	 }

	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}
	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}
}
