/*
 * Gives static access to one shared Language instance built from "PEwidgets" and "PEmessages", and
 * looks up widget or message strings by key.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.tools.resource.Language;

public class PELanguage extends Language {

    static Language instance = new PELanguage("PEwidgets", "PEmessages");

    PELanguage(String widgetsFileName, String messagesFileName) {
        super(widgetsFileName, messagesFileName);
    }

	public static String getWidgetsString( String key) {
        return instance._getWidgetsString(key);
	}

    public static String getMessagesString (String key) {
        return instance._getMessagesString(key);
    }
}
