package com.lanvebex.location.util;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogButton;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Locale;

/**
 * Provide access to the language resources of Location package.
 */

public class LocationLanguage extends Language {

	// Instance of the language
	static Language instance;

	// Creates the language with given resources
	static {
		// The single shared instance is built when the class loads, so the static getters below
		// never see a null instance.
		instance = new LocationLanguage("location_widgets", "location_messages");
	}

	/**
	 * Creates the language with the given resources.
	 * 
	 * @param argv1
	 *            Name of the resource containing the widgets information
	 * @param argv2 	Name of the resource containing the messages
	 *           
	 */
	LocationLanguage(String argv1, String argv2) {
		super(argv1, argv2);
	}

	/**
	 * Returns a string corresponding to the given key;
	 * 
	 * @param argv1
	 *            Key of the string to return
	 * 
	 * @return The widget string corresponding to the key specified
	 */
	public static String getWidgetsString(String argv1) {
		// Every lookup goes through the shared instance, so all callers share one set of
		// resources.
		return instance._getWidgetsString(argv1);
	}

	/**
	 * Returns a string corresponding to the given key;
	 * 
	 * @param argv1
	 *            Key of the message string to return
	 * 
	 * @return The message string corresponding to the key specified
	 * 
	 */
	public static String getMessagesString(String argv1) {
		return instance._getMessagesString(argv1);
	}

	/**
	 * Sets a new Locale according to the locale of the client machine.
	 * 
	 * @param argv1
	 *            Locale of the client machine.
	 * 
	 */
	public static void setLocale(Locale argv1) {
		// Button sizes are recomputed after the locale changes, presumably because their labels
		// depend on the new language; this order must be kept.
		Language.setLocale(argv1);
		DialogButton.updateSize();
		CATOvalButton.updateSize(); 
	}
}
