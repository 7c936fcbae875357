/*
 * Gives static access to one shared Language instance built on the IDPWidgets and IDPMessages
 * bundles. Both getters delegate to it, and IDPDialog uses the widget getter for button labels.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import com.lanvebex.catweb.tools.resource.Language;

public class IDPLanguage extends Language {

    static final Language instance = new IDPLanguage("IDPWidgets", "IDPMessages");

    IDPLanguage(String widgets, String messages) {
        super(widgets, messages);
    }

    public final static String getWidgetString(String key) {
        return instance._getWidgetsString(key);
    }

    public static String getMessagesString(String key) {
        return instance._getMessagesString(key);
    }
}
