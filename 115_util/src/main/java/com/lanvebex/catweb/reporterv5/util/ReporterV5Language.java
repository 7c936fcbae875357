/*
 * Keeps one Language instance, built when the class loads from two named bundles, and forwards
 * each key given to the static lookups to it.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.tools.resource.Language;

public class ReporterV5Language extends Language 
{
    /**
     * This field is package-private and not final, so code in the same package can replace it;
     * both static getters read whatever it holds at call time.
     */
    static Language instance = new ReporterV5Language("reporterv5widgets", "reporterv5messages");

    ReporterV5Language(String widgetsBundle, String messagesBundle) 
    {
        super(widgetsBundle, messagesBundle);
    }

    public static String getWidgetsString(String key) 
    {
        return instance._getWidgetsString(key);
    }

    public static String getMessagesString(String key) 
    {
        return instance._getMessagesString(key);
    }
}
