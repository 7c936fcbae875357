/*
 * Gives static access to localized widget and message strings through one shared instance, created
 * when the class loads with the base names publisherwidgets and publishermessages.
 */
package com.lanvebex.catweb.publisher.util;

import com.lanvebex.catweb.tools.resource.Language;

public class PublisherLanguage extends Language
{
	static Language instance=new PublisherLanguage("publisherwidgets","publishermessages");

	PublisherLanguage(String pWidgetsPropertiesFileMdl,String pMessagesPropertiesFileMdl)
	{

		super(pWidgetsPropertiesFileMdl,pMessagesPropertiesFileMdl);

	}

	public static String getWidgetsString(String pKey)
	{
		return (instance._getWidgetsString(pKey));
	}

	public static String getMessagesString(String pKey)
	{
		return (instance._getMessagesString(pKey));
	}

}
