/*
 * Static getters forward each resource id to one shared instance, created when the class loads
 * from the "savewidgets" widget resource and the "savemessages" message resource, so every caller
 * in the package uses the same lookup.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Localized widget and message strings for the SaveAs package
 */


public class saveLanguage extends Language 
{


	static Language instance = new saveLanguage("savewidgets","savemessages");

	saveLanguage(String fileresource, String messageresource)
	{
		super(fileresource,messageresource);
	}

	public static String getWidgetsString(String resourceid)
	{
		return (instance._getWidgetsString(resourceid));
	}

	public static String getMessagesString(String resourceid)
	{
		return (instance._getMessagesString(resourceid));
	}


}
