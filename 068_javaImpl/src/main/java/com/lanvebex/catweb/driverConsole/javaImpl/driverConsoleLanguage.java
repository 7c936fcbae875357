/*
 * Provides the console's localized strings through one shared Language instance for the
 * "driverConsolewidgets" bundle; both static getters delegate to it, so every caller reads the
 * same bundle.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.tools.resource.Language;

public class driverConsoleLanguage extends Language {
    static Language instance = new driverConsoleLanguage("driverConsolewidgets", null);

    driverConsoleLanguage(String pBundleName, String pProperties){
        super(pBundleName, pProperties);
    }
    public static String getWidgetsString(String pString) {
        return instance._getWidgetsString(pString);
    }

    public static String getMessagesString(String pString) {
        return instance._getMessagesString(pString);
    }


}
