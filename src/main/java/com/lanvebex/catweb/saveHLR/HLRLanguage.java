package com.lanvebex.catweb.saveHLR;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Gives the save-HLR package static access to its two resource bundles through one shared
 * instance.
 */
public class HLRLanguage extends Language {

    // ------------------------------------------------------------
    // Locale - related attributes and methods
    // ------------------------------------------------------------


    static Language instance = new HLRLanguage("hlrwidgets","hlrmessages");

    /**
     * Package-private so only the static instance above is created here; the names are the widgets
     * and messages resource names handed to the base class.
     */
    HLRLanguage (String widgetsResName, String messagesResName) {
        super(widgetsResName,messagesResName);
    }


    /** Get a String from the widgets resource.<br>
      *
      * @param key key of the String you want to retrieve.<br>
      * @return the String for the given key.
      */

    public static String getWidgetsString (String key) {
        return instance._getWidgetsString(key);
    }


    /** Get a String from the messages resource.<br>
      *
      * @param key key of the String you want to retrieve.<br>
      * @return the String for the given key.
      */

    public static String getMessagesString (String key) {
        return instance._getMessagesString(key);
    }

}
