/*
 * Holds one shared Language built from the widgets and messages bundle names, and exposes static
 * lookups that delegate to that single instance.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.tools.resource.Language;

public class VPMClassicAccessLanguage extends Language {
    
    static Language instance = new VPMClassicAccessLanguage("VPMClassicAccessWidgets", "VPMClassicAccessMessages");

    VPMClassicAccessLanguage(String widgetsName, String messagesName) {
        super(widgetsName, messagesName);
    }
    public static String getWidgetsString(String widgetName)
    {
        return instance._getWidgetsString(widgetName);
    }

    public static String getMessagesString(String messageName)
    {
        return instance._getMessagesString(messageName);
    }  
}
