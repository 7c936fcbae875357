/*
 * Loads analysis settings once from a properties file into the public static ANA_ strings, and
 * passes widget and message text lookups on to AnalyseLanguage. loadProperties must run before
 * getAnalyseProperty, which reads the loaded file.
 */
package com.lanvebex.catweb.analyse.tools;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;

public	class	StringTools {

	public	static			String	ANA_MODEL;
	public	static			String	ANA_SOLID;
	public	static			String	ANA_SURFACE;
	public	static			String	ANA_EDGE;
	public	static			String	ANA_LAYERS;

	private static			Trace		trace			= 	Trace.getInstance("Analyse");
	private static			FileProperties	Fanalyse		= 	null;

	//	Fanalyse charge le fichier d'initialisation
	public static void loadProperties() {

		// Later calls do nothing once the file is loaded. If opening it fails, Fanalyse stays
		// null, so the next call tries again.
		if (Fanalyse == null) {
			try {
				Fanalyse = new FileProperties("analyse.properties");
				
				ANA_MODEL 	= getAnalyseProperty("nature1");
				ANA_SOLID 	= getAnalyseProperty("nature2");
				ANA_SURFACE 	= getAnalyseProperty("nature3");
				ANA_EDGE 	= getAnalyseProperty("nature4");
				ANA_LAYERS 	= getAnalyseProperty("nature5");
			} catch (IOException e) {
				trace.println("IO EXEPTION analyse.properties");
			}
		}
	}


	public static String WidgetString(String pWidgetKey) {
		return AnalyseLanguage.getWidgetsString(pWidgetKey);
	}


	public static String MessageString(String pMessageKey) {
		return AnalyseLanguage.getMessagesString(pMessageKey);
	}


	public static String getAnalyseProperty(String key) {
		// Properties.getProperty returns null for a missing key, and that null is logged and
		// returned.
		String value = Fanalyse.getProperties().getProperty(key);
		trace.println(key + " = " + value);
		return value;
	}
}
