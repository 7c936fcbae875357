/*
 * Looks up display texts in the configuration resource bundle held by VpmLanguage, and falls back
 * to the key itself.
 */
package com.lanvebex.vpm.config.impl;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translated texts of the configuration applications, read from the "vpm_config"
 * resources. A key with no translation gives the key itself.
 */
public class CfgNLS
{
	private static final String EMPTY_STRING = "";

	/**
	 * @param key the message key
	 * @return the translated text, or the key when there is none
	 */
	public static String getNLS(String key)
	{
		ResourceBundle bundle = VpmLanguage.VPMConfigRB;
		// A bundle that is not loaded, or a null key, returns the key unchanged, so a null key
		// gives null.
		if (bundle == null || key == null)
			return key;
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			// An absent key such as "Foo" returns "Foo" instead of letting
			// MissingResourceException reach the caller.
			return key;
		}
	}

	/**
	 * @return the empty string shown for a value that is not set
	 */
	public static String getEmptyString()
	{
		return EMPTY_STRING;
	}
}
