/*
 * Holds one shared resource-language instance for the query widgets and messages files; the static
 * getters look up keys through it, so callers need no instance of their own.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.tools.resource.Language;

public class VPM1QueryLanguage extends Language {

    static Language instance = new VPM1QueryLanguage("VPM1QueryWidgets", "VPM1QueryMessages");
    
    VPM1QueryLanguage (String widgetsFile, String messagesFile) {
        super(widgetsFile, messagesFile);
    }
    
    //
    // Global methods for default language
    // -----------------------------------
    //
    public static String getWidgetsString (String aKey) {
      return instance._getWidgetsString (aKey);
    }
    
    public static String getMessagesString (String aKey) {
      return instance._getMessagesString (aKey);
    }
}
