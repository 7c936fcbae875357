/*
 * Looks up localized GUI and user message strings through one shared instance that is built when
 * the class loads, reading the "XCADServerWidgets" and "XCADServerMessages" resources.
 */
package com.lanvebex.vpm.xcadsrv;

import com.lanvebex.catweb.tools.resource.Language;

public class XCADServerLanguage extends Language
{
    private static XCADServerLanguage _instance = new XCADServerLanguage("XCADServerWidgets", "XCADServerMessages");

    XCADServerLanguage(String widgetsRes, String messagesRes)
    {
        super(widgetsRes, messagesRes);
    }

    /**
     * Get a translatable GUI element string.
     */
    public static String getWidget(String id)
    {
        return _instance._getWidgetsString(id);
    }

    /**
     * Get a user message string.
     */
    public static String getMessage(String id)
    {
        return _instance._getMessagesString(id);
    }
}
