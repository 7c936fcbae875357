/*
 * Gives static access to two resource bundles, one for widget labels and one for messages, through
 * a single shared instance created when the class loads.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.tools.resource.Language;

public class LoadInViewerLanguage extends Language {
    static Language instance = new LoadInViewerLanguage("LoadInViewerWidgets","LoadInViewerMessages");
    LoadInViewerLanguage(String ressourceName,String messageRessourceName){
        super (ressourceName,messageRessourceName);
    }
    public static String getWidgetsString(String key){
        return instance._getWidgetsString(key);
    }
    public static String getMessagesString(String key){
        return instance._getMessagesString(key);
    }
}
