/*
 * Gives static access to localized widget and message strings. The lookups go through one
 * MenuItemLanguage instance built with the "MenuItemWidgets" and "MenuItemMessage" resource keys,
 * which forwards each key to the inherited Language lookups.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Class to fetch the multilangue string  
 *
 */
public class MenuItemLanguage extends Language
{
    // Attributs de classe 
    static Language instance = new MenuItemLanguage("MenuItemWidgets", "MenuItemMessage");

    MenuItemLanguage(String widgetsKey, String messagesKey)
    {
	super(widgetsKey, messagesKey);
    } // MenuItemLanguage(String, String)

    public static String getWidgetsString(String key)
    {
	return instance._getWidgetsString(key);
    } // getWidgetsString(String)

    public static String getMessagesString(String key)
    {
	return instance._getMessagesString(key);
    } // getMessagesString(String)

}
