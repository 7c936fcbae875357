/*
 * Gives static lookup of widget and message strings for the "ReportingWidgets" topic by delegating
 * to one shared ReportingLanguage instance created when the class loads.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.tools.resource.Language;

public class ReportingLanguage extends Language {
	static Language instance = new ReportingLanguage("ReportingWidgets", null) ;

	ReportingLanguage (String topic, String loadName) {
		super(topic, loadName) ;
	}
	
	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key) ;
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key) ;
	}
  	

}
