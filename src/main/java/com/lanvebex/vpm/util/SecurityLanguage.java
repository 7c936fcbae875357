package com.lanvebex.vpm.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * 1. permet l'acces aux chaines widgets de VPMSecurity
 * 2. permet l'acces aux chaines messages de VPMSecurity
 */
public class SecurityLanguage extends Language {

	/**
	 * Created eagerly when the class loads, so the static getters never see a null instance;
	 * widgets and messages both use the same "VPMSecurity" name.
	 */
	static SecurityLanguage instance = new SecurityLanguage("VPMSecurity","VPMSecurity");
	
    SecurityLanguage(String _widgetsName, String _messagesName) {
        super(_widgetsName, _messagesName);
    }
    
    /**
     * Static entry point that delegates to the shared instance.
     */
    public static String getWidgetsString( String key ){
        return instance._getWidgetsString(key);
    }
    
    public static String getMessagesString( String key ){
        return instance._getMessagesString(key);
    }
}
