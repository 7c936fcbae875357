/*
 * Gives static access to reporting widget and message strings through one shared instance, built
 * once from the "ReportingWidgets" and "ReportingMessages" resources; ReportingProperties looks up
 * each report name here to get its display alias.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Access to the reporting widgets and messages resource strings
 * */
 
public class ReportingLanguage extends Language {

	//----- STATIC VALUES ------------------------------------------------
	static Language instance = new ReportingLanguage("ReportingWidgets",
			"ReportingMessages");

	//----- CONSTRUCTORS -------------------------------------------------
	ReportingLanguage(String widgets, String messages) {
		super(widgets, messages);

	}

	//----- STATIC METHODS ------------------------------------------------
	public static String getWidgetsString(String name) {
		// A non-null result becomes the report's alias in both of ReportingProperties' name and
		// alias tables.
		return instance._getWidgetsString(name);
	}

	public static String getMessagesString(String name) {
		return instance._getMessagesString(name);
	}

	 
}
