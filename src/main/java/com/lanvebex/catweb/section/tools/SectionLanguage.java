/*
 * Static lookups for widget and message strings, delegating to one shared Language built over two
 * named bundles.
 */
package com.lanvebex.catweb.section.tools;

import com.lanvebex.catweb.tools.resource.Language;

public class SectionLanguage extends Language {
    /**
     * Created once when the class loads; every static getter reads through it.
     */
    static Language instance =
            new SectionLanguage("sectionwidgets", "sectionmessages");

    SectionLanguage(String widgetsBundle, String messagesBundle) {
        super(widgetsBundle, messagesBundle);
    }

    public static String getWidgetsString(String key) {
        return instance._getWidgetsString(key);
    }

    public static String getMessagesString(String key) {
        return instance._getMessagesString(key);
    }

}
