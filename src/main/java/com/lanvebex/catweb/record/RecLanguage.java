package com.lanvebex.catweb.record;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * <b>Language Class.</b> <br>
 * This class is the base class for all NLS resource classes of this package. <br>
 * It extends the <b>Language </b> of <i>com.lanvebex.catweb.tools.resource </i> package.
 * 
 */
public class RecLanguage extends Language
{

	// ===========================================================
	// instance: the single instance of this class
	// ===========================================================
	static Language instance = new RecLanguage("RecWidgets",
			"RecMessages");

	// =======================================================================
	// Except the Constructor, all the methods are static
	// =======================================================================

	/**
	 * Constructor.
	 */
	RecLanguage(String widgetsBundle, String messagesBundle)
	{

		// The two names are the widget and message resource bundles used for lookups.
		super(widgetsBundle, messagesBundle);
	}

	/**
	 * Gets the corresponding <b>String </b> value of a key.
	 * <p>
	 * The key may be the index of the string in the widget properties file or a text to parse.
	 * 
	 * @param key
	 *            The index in the properties file or the text to parse
	 */
	public static String getWidgetsString(String key)
	{

		// All lookups share the one static instance created with the class.
		return instance._getWidgetsString(key);
	}

	/**
	 * Gets the corresponding <b>String </b> value of a key.
	 * <p>
	 * The key may be the index of the string in the messages properties file or a text to parse.
	 * 
	 * @param key
	 *            The index in the properties file or the text to parse.
	 */
	public static String getMessagesString(String key)
	{

		// Uses the messages bundle, not the widgets bundle.
		return instance._getMessagesString(key);
	}

}
