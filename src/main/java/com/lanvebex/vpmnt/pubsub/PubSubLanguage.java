/*
 * Static lookups for the publish and subscribe pages, each passing its key to the one shared
 * Language instance made when the class loads.
 */
package com.lanvebex.vpmnt.pubsub;

import com.lanvebex.catweb.tools.resource.Language;

/*
 * Singleton implementing I18N for the publish and subscribe pages. Strings
 * are read through the Language class from the PubSubWidgets and
 * PubSubMessages resources.
 */

public class PubSubLanguage extends Language
{
	/**
	 * The single shared instance is built when the class loads; the package-private constructor
	 * keeps other code from making more.
	 */
	static Language instance = new PubSubLanguage("PubSubWidgets","PubSubMessages");

    PubSubLanguage(String productLabelPath, String messagesPath) {
	super(productLabelPath, messagesPath);

    }
	public static String getWidgetsString(String key)
	{
		// Every lookup reads the non-final instance field, so replacing it within the package
		// changes what all callers get.
		return instance._getWidgetsString(key);
	}

	public static String getMessagesString(String key)
	{
		return instance._getMessagesString(key);
	}
}
