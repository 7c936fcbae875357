package com.lanvebex.catweb.link;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * The purpose of this class is to offer internationalization facility to the
 * command.
 */
public class LinkLanguage extends Language
{
	/**
	 * One shared instance backs the static lookups, bound to the "linkwidgets" and "linkmessages"
	 * bundles.
	 */
	static Language instance = new LinkLanguage("linkwidgets", "linkmessages");

	/**
	 * Constructor.
	 * The two arguments are the base names of Java resource bundle.
	 *
	 * @param	widgetsBundleName	widgets language bundle base name
	 * @param	messagesBundleName	messages language bundle base name
	 */
	LinkLanguage(String widgetsBundleName, String messagesBundleName)
	{
		super(widgetsBundleName, messagesBundleName);
	}

	/**
	 * National language support for widgets wordings (buttons, titles, etc.)
	 *
	 * @param	key		the resource bundle lookup key
	 * @return	the widget wording
	 */
	static public String getWidgetsString(String key)
	{
		// Delegates to the shared instance, so every caller reads the same bundles.
		return instance._getWidgetsString(key);
	}

	/**
	 * National language support for command messages (message box, etc.)
	 *
	 * @param	key		the resource bundle lookup key
	 * @return	the message wording
	 */
	static public String getMessagesString(String key)
	{
		return instance._getMessagesString(key);
	}

}
