/*
 * Gives access to language resources through one shared instance, created at class load with the
 * widget and message bundle names; the two static getters delegate key lookups to it.
 */
package com.lanvebex.index;

import com.lanvebex.catweb.tools.resource.Language;

public class VPM1IndexLanguage extends Language
{
    static Language instance = new VPM1IndexLanguage("VPM1IndexWidgets", "VPM1IndexMessages");

    VPM1IndexLanguage(String widgetBundleName, String messageBundleName)
    {
        super(widgetBundleName, messageBundleName);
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
