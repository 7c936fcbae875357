/*
 * Holds one Language object for the dsdskwidgets and dsdskmessages bundles, built when the class
 * loads. It offers static string lookups plus methods that switch or update either bundle at
 * runtime.
 */
package com.lanvebex.catweb.portalDesktop.catlet.util;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.PropertyResourceBundle;

/**
 * Wrapper for Language class
 */
public class DSWebtopLanguage extends Language
{
	static DSWebtopLanguage instance = new DSWebtopLanguage("dsdskwidgets", "dsdskmessages");

	DSWebtopLanguage(String widgetsName, String messagesName)
	{
		super(widgetsName, messagesName);
	}

	public static String getWidgetsString(String key)
	{
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key)
	{
		return instance._getMessagesString(key);
	}
	
	public static void setWidgetsFile(String name)
	{
		// Switches only when the name differs and a bundle was actually created; on failure the
		// previous file name and bundle stay in effect.
		if (name.compareTo(instance.widgetsFile) != 0)
		{
			PropertyResourceBundle rb = instance.createResourceBundle(name);
			if (rb != null)
			{
				instance.widgetsFile = name;
				instance.widgetsRB = rb;
			}
		}
	}

	public static void setMessagesFile(String name)
	{
		if (name.compareTo(instance.messagesFile) != 0)
		{
			PropertyResourceBundle rb = instance.createResourceBundle(name);
			if (rb != null)
			{
				instance.messagesFile = name;
				instance.messagesRB = rb;
			}
		}
	}
	
	public static void updateWidgetsFile(String name)
	{
		if (name.compareTo(instance.widgetsFile) != 0)
		{
			// When a bundle is already loaded, it passes that bundle to the two-argument
			// createResourceBundle and leaves widgetsFile unchanged, so a later call with the same
			// name runs again. Only when no bundle exists is the name recorded, even if the new
			// bundle is null.
			if (instance.widgetsRB != null)
				instance.createResourceBundle(name, instance.widgetsRB);
			else
			{
				instance.widgetsFile = name;
				instance.widgetsRB = instance.createResourceBundle(name);
			}
		}
	}
	
	public static void updateMessagesFile(String name)
	{
		if (name.compareTo(instance.messagesFile) != 0)
		{
			// Follows the same rules as updateWidgetsFile, applied to the messages bundle and file
			// name.
			if (instance.messagesRB != null)
				instance.createResourceBundle(name, instance.messagesRB);
			else
			{
				instance.messagesFile = name;
				instance.messagesRB = instance.createResourceBundle(name);
			}
		}
	}
}
