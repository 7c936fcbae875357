/*
 * Gives static access to widget and message strings of the htmlRenderwidgets resource through one
 * instance created when the class loads, each getter passing its key to the inherited lookup.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catweb.tools.resource.Language;

public class JDialogRenderLanguage extends Language {
	static Language instance = new JDialogRenderLanguage("htmlRenderwidgets",null);

	JDialogRenderLanguage(String res, String ress) {
		super(res, ress);
	}
	
	public static String getWidgetsString(String key) {
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key) {
		return instance._getMessagesString(key);
	}

}
