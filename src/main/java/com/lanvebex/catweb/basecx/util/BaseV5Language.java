/*
 * Serves widget and message strings through static methods that delegate to one shared instance,
 * built once at class load from two bundle names.
 */
package com.lanvebex.catweb.basecx.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Utility class to obtain info related to languages
 */
public class BaseV5Language extends Language {	
	
	/**
	 * Set by the static block before any static getter can run.
	 */
	static Language instance;
	
	static {
		instance=new BaseV5Language("basev5widgets","basev5messages");
	}
	
	BaseV5Language(String bundlew,String bundlem) {
		super(bundlew, bundlem);
	}	
	
	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}
	

}
