/*
 * Exposes the base Language lookups under short public names, getWString for widget texts and
 * getMString for message texts.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import com.lanvebex.catweb.tools.resource.Language;

public class SaveSessionLanguage extends Language {
	public SaveSessionLanguage(String plugin, String language) {
		super(plugin, language);
	}

	public String getWString(String textId) {
		return super._getWidgetsString(textId);
	}

	public String getMString(String textId) {
		return super._getMessagesString(textId);
	}
}
