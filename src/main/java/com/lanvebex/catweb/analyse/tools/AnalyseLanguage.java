/*
 * Provides static lookups of widget and message strings for the analyse tools by delegating to one
 * shared Language instance.
 */
package com.lanvebex.catweb.analyse.tools;

import com.lanvebex.catweb.tools.resource.Language;

public class AnalyseLanguage extends Language
{
/**
 * Created once when the class loads, with the widget and message resource names that both static
 * getters use.
 */
static Language instance = new AnalyseLanguage("analysewidgets", "analysemessages");

    AnalyseLanguage(String objectname, String msgName)
    {
        super(objectname, msgName);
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
