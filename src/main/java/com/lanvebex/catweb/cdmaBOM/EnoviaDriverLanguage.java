/*
 * Gives static access to the driver's localised texts. One shared instance, built at class load
 * from the widget and message bundle names, answers every lookup through the Language base
 * methods.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.tools.resource.Language;

public class EnoviaDriverLanguage extends Language
{
	static Language instance=new EnoviaDriverLanguage("cdmaBOMDriverwidgets", "cdmaBOMDrivermessages");

	EnoviaDriverLanguage (String widgetsBundle, String messagesBundle) 
	{
		super (widgetsBundle,messagesBundle);
	}
	public static String getWidgetsString(String key)
	{
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key)
	{
		return instance._getMessagesString(key);
	}
}
