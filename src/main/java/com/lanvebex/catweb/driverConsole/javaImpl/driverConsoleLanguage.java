/*
 * Gives the driver console static access to localized texts through one shared instance built on
 * the "driverConsolewidgets" and "driverConsolemessages" resources, with both getters delegating
 * key lookups to Language.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.tools.resource.Language;

public class driverConsoleLanguage extends Language
{
    static Language instance = new driverConsoleLanguage("driverConsolewidgets", "driverConsolemessages");
    driverConsoleLanguage(String widgetsName, String messagesName)
    {
        super(widgetsName, messagesName);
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
