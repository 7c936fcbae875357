/*
 * Gives the annotation module static access to its widget and message strings through one shared
 * Language instance.
 */
package com.lanvebex.catweb.base.annot.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Manages language display for the annotation module.
 */
public class AnnotationLanguage extends Language {

    /**
     * Created when the class loads, so every static lookup goes to the same two resource names.
     */
    static Language instance = new AnnotationLanguage("annotationwidgets", "annotationmessages");

    AnnotationLanguage(String resourceWName, String resourceMName) {
        super(resourceWName, resourceMName);
    }

    public static String getWidgetsString(String name) {
        return instance._getWidgetsString(name);
    }

    public static String getMessagesString(String name) {
        return instance._getMessagesString(name);
    }
}
