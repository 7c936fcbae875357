/*
 * Static access point for the driver's localized widget and message strings. One shared Language
 * instance is built at class load from the two bundle names, and each static getter forwards its
 * tag to that instance.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.tools.resource.Language;

public class PMDriverLanguage extends Language {

    /**
     * Built during class initialization, so the static getters need no setup call first.
     */
    static Language instance = new PMDriverLanguage("PMDriverwidgets", "PMDrivermessages");

    /**
     * Constructor PMDriverLanguage
     * 
     * @param widgetsName String
     * @param messagesName String
     */
    PMDriverLanguage(String widgetsName, String messagesName) {
        super(widgetsName, messagesName);
    }

    /**
     * Method getWidgetsString
     * 
     * @return String
     */
    public static String getWidgetsString(String resourceTag) {
        return instance._getWidgetsString(resourceTag);
    }

    /**
     * Method getMessagesString
     * 
     * @return String
     */
    public static String getMessagesString(String resourceTag) {
        return instance._getMessagesString(resourceTag);
    }

}
