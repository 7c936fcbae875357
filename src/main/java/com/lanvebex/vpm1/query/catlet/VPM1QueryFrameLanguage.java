/*
 * Holds one shared resource-language instance built from its widgets file and the same messages
 * file name as VPM1QueryLanguage; the static getters look keys up through that instance.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.tools.resource.Language;

public class VPM1QueryFrameLanguage extends Language {

    static Language instance = new VPM1QueryFrameLanguage("VPM1dsdskwidgets", "VPM1QueryMessages");
    
    VPM1QueryFrameLanguage (String widgetsFile, String messagesFile) {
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
