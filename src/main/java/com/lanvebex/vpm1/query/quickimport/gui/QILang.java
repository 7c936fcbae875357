/*
 * Holds one shared instance, built when the class loads from the widget and message resource
 * names, and routes both static lookups through it to the inherited getters.
 */
package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.catweb.tools.resource.Language;

public class QILang extends Language
{
	private static QILang instance = new QILang ("VPM1QuickImportWidgets", "VPM1QuickImportMessages");
	
    private QILang(String widgetsPrp, String messgPrp) { super (widgetsPrp, messgPrp); }
    public static String getWgtString(String key) { return instance._getWidgetsString(key); }
    public static String getMsgString(String key) { return instance._getMessagesString(key); }
}
