package com.lanvebex.catweb.basev4.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Handles and give access to the language support used in Base V4.
 */
public class BaseV4Language
extends Language
{
	/**
	 * The single instance of this class.
	 */
	static Language instance = new BaseV4Language("basev4widgets", "basev4messages");
	
	/**
	 * Creates the language support on the given bundles.
	 * 
	 * @param bundleWidget 		The default UI elements resource bundle.
	 * @param bundleMessage 	The default message resource bundle.
	 */
	BaseV4Language(String bundleWidget, String bundleMessage)
	{
		// The names of the default widget and message bundles are given to Language.
		super(bundleWidget, bundleMessage);
	}
	
	/**
	 * Gets a string from the resource bundle through the instance.
	 * <p>
	 * As a bundle is not static it is not possible to have a single 
	 * static getString() method.
	 * </p>
	 * 
	 * @param key The key identifying the string.
	 * 
	 * @return The string.
	 */
	public static String getWidgetsString(String key)
	{
		// This goes through the single shared instance created when the class loads, so every
		// caller shares the same bundles.
		return instance._getWidgetsString(key);
	}
	
	/**
	 * Gets a string from the message bundle through the instance.
	 * <p>
	 * As a bundle is not static it is not possible to have a single 
	 * static getString() method.
	 * </p>
	 * 
	 * @param key The key identifying the string.
	 * 
	 * @return The string.
	 */
	public static String getMessagesString(String key)
	{
		return instance._getMessagesString(key);
	}
}
