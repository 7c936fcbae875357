/*
 * Keeps one shared instance built from the VpmDocumentwidgets and VpmDocumentmessages bundles, and
 * the static getters look up each key through that instance.
 */
package com.lanvebex.vpmoffice;

import com.lanvebex.catweb.tools.resource.Language;

public class VpmDocumentLanguage extends Language {

	static Language instance =
		new VpmDocumentLanguage("VpmDocumentwidgets","VpmDocumentmessages");

	VpmDocumentLanguage(String pathWidgets, String pathMessages) {
		super(pathWidgets,pathMessages);
	}

	public static String getWidgetsString(String key){return instance._getWidgetsString(key);}
	public static String getMessagesString(String key){return instance._getMessagesString(key);}
}
