/*
 * Gives static access to one shared Language instance built from the SpaceMouseWidgets and
 * SpaceMouseMessages names; each static getter delegates to that instance's lookup for widget or
 * message strings.
 */
package com.lanvebex.vpm.SpaceMouse;

import com.lanvebex.catweb.tools.resource.Language;

public class SpaceMouseLanguage extends Language
{
	static Language instance = new SpaceMouseLanguage ("SpaceMouseWidgets", "SpaceMouseMessages");

    SpaceMouseLanguage (String widgetstring, String messagestring)
    {
        super (widgetstring, messagestring);
    }	// End of Constructor

    public static String getWidgetsString (String s)
    {
        return instance._getWidgetsString(s);
    }	// End of getWidgetsString

    public static String getMessagesString (String s)
    {
        return instance._getMessagesString(s);
    }	// End of getMessagesString

}	// End of SpaceMouseLanguage
