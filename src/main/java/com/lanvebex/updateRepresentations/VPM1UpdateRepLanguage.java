package com.lanvebex.updateRepresentations;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * This class manages the translation of the application.
 */
public class VPM1UpdateRepLanguage extends Language
{
    /** The instance of the translation */
    static Language instance = new VPM1UpdateRepLanguage("VPM1UpdateRepWidgets",
    "VPM1UpdateRepMessages");

    /**
     * The constructor
     * @param widgetsBundle The name of the widgets resource bundle
     * @param messagesBundle The name of the messages resource bundle
     */
    VPM1UpdateRepLanguage(String widgetsBundle, String messagesBundle)
    {
        super(widgetsBundle, messagesBundle);
    }

    /**
     * Get the translation of a string
     * @param key The label (from the widgets bundle) to translate
     */
    static public String getWidgetsString(String key) {
        // Every lookup goes through the single shared instance built when the class loads, so
        // widget keys always resolve against the "VPM1UpdateRepWidgets" bundle; callers need no
        // instance of their own.
        return instance._getWidgetsString(key);
    }

    /**
     * Get the translation of a string
     * @param key The label (from the messages bundle) to translate
     */
    static public String getMessagesString(String key) {
        // Message keys resolve only against "VPM1UpdateRepMessages"; a key defined in the widgets
        // bundle is not searched here.
        return instance._getMessagesString(key);
    }
}
