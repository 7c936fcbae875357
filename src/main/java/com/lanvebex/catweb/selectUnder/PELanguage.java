/*
 * Gives static access to localized widget and message strings; every lookup goes to one shared
 * PELanguage built over the PEwidgets and PEmessages resources.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Language of the selection under a node: widgets and messages are read
 * from the PEwidgets and PEmessages resources.
 */
public class PELanguage extends Language {

    /**
     * One shared instance, created when the class loads, serves every static lookup.
     */
    static Language instance = new PELanguage("PEwidgets", "PEmessages");

    PELanguage(String widgetsFileName, String messagesFileName) {
        super(widgetsFileName, messagesFileName);
    }

    /**
     * The lookup is delegated to the shared instance, so what a missing key yields is decided by
     * Language.
     */
    public static String getWidgetsString(String key) {
        return instance._getWidgetsString(key);
    }

    public static String getMessagesString(String key) {
        return instance._getMessagesString(key);
    }
}
