/*
 * Creates one shared Language instance from two fixed resource names. Its static getters delegate
 * widget and message lookups to that instance.
 */
package com.lanvebex.catweb.bommy.util;

import com.lanvebex.catweb.tools.resource.Language;

public class BOMLanguage extends Language {

    BOMLanguage(String WnlsName,String MnlsName)
    {
       super(WnlsName, MnlsName);
    }

    static Language  instance = new BOMLanguage("repv4widgets", "repv4messages") ;
    public static String getWidgetsString(String key){return instance._getWidgetsString(key);}
    public static String getMessagesString(String key){return instance._getMessagesString(key);}
}
