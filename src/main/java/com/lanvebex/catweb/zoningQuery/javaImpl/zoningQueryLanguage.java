package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Resource access for this component; one shared instance serves all static lookups.
 */
public class zoningQueryLanguage extends Language
{
    /**
     * Created when the class loads, so both static getters can use it without a null check.
     */
    static Language instance = new zoningQueryLanguage("zoningQuerywidgets", "zoningQuerymessages");


    zoningQueryLanguage(String str1, String str2)
    {
        super(str1, str2);
    }



    /** 
     * The method getWidgetsString() has to be used to retrieve widgets labels defined in this component. The
     * parameter is the KEY identifying the resource.
     */  
    public static String getWidgetsString(String s) {
        return instance._getWidgetsString(s);
    }


    /** 
     * The method getMessagesString() has to be used to retrieve messages defined in this component. The
     * parameter is the KEY identifying the resource.
     */  
    public static String getMessagesString(String s) {
        return instance._getMessagesString(s);
    }

}
