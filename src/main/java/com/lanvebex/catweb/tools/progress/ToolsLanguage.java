/*
 * Resource-bundle lookup for this package's user messages, backed by the "ToolsMessages" bundle.
 */
package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.resource.Language;

public class ToolsLanguage extends Language {
    
    /**
     * Shared instance built at class load with a null default language; getMessagesString
     * delegates every lookup to it.
     */
    static Language instance = new ToolsLanguage (null,"ToolsMessages") ;

    /**
    * Constructor.
    */
    ToolsLanguage(String defaultLanguage, String bundleName) {
		super( defaultLanguage, bundleName) ;
		
    }
    
    static public String getMessagesString(String key) {    
		return instance._getMessagesString(key) ;
    }
}
