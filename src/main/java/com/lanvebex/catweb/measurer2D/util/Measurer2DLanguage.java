package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Manages language display for the catwebmesaurer2D module.
 */
public class Measurer2DLanguage
    extends Language{
    /**
     * Single shared instance created at class load; the static getters all go through it.
     */
    static Language instance = new Measurer2DLanguage("measurer2Dwidgets", "measurer2Dmessages");

    /**
    * Constructor (overwrite)
    * @param resourceWName
    * @param resourceMName
    */
    Measurer2DLanguage(String resourceWName, String resourceMName) {
        // First name is the widgets resource, second the messages resource.
        super(resourceWName, resourceMName);
    }

    /**
    * Returns "Widget" string for this language.
    * @param name
    * @return
    */
    public static String getWidgetsString(String name) {
        // Looks up the name in the widgets resource of the shared instance.
        return instance._getWidgetsString(name);
    }

    /**
    * Returns "Message" string for this language.
    * @param name
    * @return
    */
    public static String getMessagesString(String name) {
        return instance._getMessagesString(name);
    }

}
