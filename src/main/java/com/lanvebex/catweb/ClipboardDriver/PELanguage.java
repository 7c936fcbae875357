/*
 * Looks up widget and message strings by moniker through one shared Language instance, which the
 * two static methods delegate to.
 */
package com.lanvebex.catweb.ClipboardDriver;

import com.lanvebex.catweb.tools.resource.Language;

/**
 *
 * See abstract base class for a description
 */


public class PELanguage extends Language
{
    /**
     * Built once when the class loads, so every lookup uses these two names.
     */
    static Language instance = new PELanguage(
        "PEwidgets", "PEmessages");

    PELanguage(String ws, String ms){
        super(ws, ms);
    }
 
    public static String getWidgetsString(String moniker){
        return instance._getWidgetsString(moniker);
    }

    public static String getMessagesString(String moniker){
        return instance._getMessagesString(moniker);
    }
}
