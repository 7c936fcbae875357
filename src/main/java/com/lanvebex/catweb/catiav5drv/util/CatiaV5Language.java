package com.lanvebex.catweb.catiav5drv.util;

import com.lanvebex.catweb.tools.resource.Language;

public class CatiaV5Language extends Language {

    /**
     * One shared instance backs the static lookups, so all callers read the same widget and
     * message bundles.
     */
    static Language instance = new CatiaV5Language("catiaV5widgets",
                                                   "catiaV5messages");

    /*package*/ CatiaV5Language(final String widgetsName,
                                final String messagesName) {
        super(widgetsName, messagesName);
    }

    /** Gets a widget string from the resource bundle  */
    public static String getWidgetString(final String key) {
        return instance._getWidgetsString(key);
    }

    /** Gets a message string from the resource bundle  */
    public static String getMessageString(final String key) {
        return instance._getMessagesString(key);
    }
}
