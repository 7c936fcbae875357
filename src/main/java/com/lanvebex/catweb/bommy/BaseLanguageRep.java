/*
 * Gives static access to localized strings from two named resources, one for widget labels and one
 * for messages, through a single shared instance created when the class is loaded.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.tools.resource.Language;

public class BaseLanguageRep extends Language
{
 static Language instance =  new BaseLanguageRep("repv4widgets", "repv4messages");;

    BaseLanguageRep(String widgetsResourceName, String messagesResourceName)
    {
	 super(widgetsResourceName,messagesResourceName); 
    }

    public static String getWidgetsString(String key)
    {
	return instance._getWidgetsString(key);
    }
    public static String getMessagesString(String key)
    {
	return instance._getMessagesString(key);
    }



    
}//Fin BaseLanguageRep
