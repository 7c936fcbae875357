/*
 * Loads UI strings from two resource bundles, widgets and messages, through one instance created
 * when the class loads. The static getters look up keys on that instance.
 */
package com.lanvebex.vpm.exaleadsrv;

import com.lanvebex.catweb.tools.resource.Language;

public class ExaleadServerLanguage extends Language {

    /**
     * The instance is created during class initialization, before the first getWidget or
     * getMessage call.
     */
    private static ExaleadServerLanguage _instance = new ExaleadServerLanguage("ExaleadServerWidgets", "ExaleadServerMessages");

    ExaleadServerLanguage(String wRsrc, String mRsrc) {
        super(wRsrc, mRsrc);
    }

    public static String getWidget(String message) {
        return _instance._getWidgetsString(message);
    }

    public static String getMessage(String message) {
        return _instance._getMessagesString(message);
    }
}
