/*
 * Gives the clash module's widget and message texts through two static getters. Both forward to
 * one Language object built when the class loads from the "clashwidgets" and "clashmessages"
 * resources, so these getters always read those two resources.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Manages language display for the clash module.
 */
public class ClashLanguage
    extends Language{
    /**
     * Single shared instance created at class load; the static getters all go through it.
     */
    static Language instance = new ClashLanguage("clashwidgets", "clashmessages");

    /**
    * Constructor (overwrite)
    * @param resourceWName
    * @param resourceMName
    */
    ClashLanguage(String resourceWName, String resourceMName) {
        // Hands both resource names to Language, which does the lookups.
        super(resourceWName, resourceMName);
    }

    /**
    * Returns "Widget" string for this language.
    * @param name
    * @return
    */
    public static String getWidgetsString(String name) {
        // Delegates to the shared instance, so the lookup rules are those of
        // Language._getWidgetsString.
        return instance._getWidgetsString(name);
    }

    /**
    * Returns "Message" string for this language.
    * @param name
    * @return
    */
    public static String getMessagesString(String name) {
        // Same delegation for the message resource.
        return instance._getMessagesString(name);
    }

}
