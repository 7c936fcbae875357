/*
 * Gives callers static access to localized widget and message strings through one shared instance
 * built over the two named resources, so no language object is created per lookup.
 */
package com.lanvebex.vpm1.services;

import com.lanvebex.catweb.tools.resource.Language;

public class VPMServicesLanguage extends Language
{
	static Language instance = new VPMServicesLanguage("VPMServicesWidgets","VPMServicesMessages");

	VPMServicesLanguage(String i_WidgetsName, String i_MessagesName) //package constructor
	{
		super(i_WidgetsName,i_MessagesName);
	}
	
	public static String getWidgetsString(String i_Property)
	{
		return instance._getWidgetsString(i_Property);
	}
	
	public static String getMessagesString(String i_Property)
	{
		return instance._getMessagesString(i_Property);
	}
}
