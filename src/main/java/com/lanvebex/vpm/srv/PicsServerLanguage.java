/*
 * Gives static lookups of widget and message strings by key, both routed to one shared instance
 * built from two names passed to Language; PicsServer takes its user messages from here.
 */
package com.lanvebex.vpm.srv;

import com.lanvebex.catweb.tools.resource.Language;

public class PicsServerLanguage extends Language
{
    /**
     * Created once when the class loads, so every static lookup uses this instance.
     */
    private static PicsServerLanguage _instance =
        new PicsServerLanguage("ExaleadServerWidgets",
                                 "ExaleadServerMessages");

    PicsServerLanguage(String widget, String message)
    {
        super(widget, message);
    }
    
    
    public static String getWidget(String key)
    {
        return _instance._getWidgetsString(key);
    }
    
    
    public static String getMessage(String key)
    {
        return _instance._getMessagesString(key);
    }

}
