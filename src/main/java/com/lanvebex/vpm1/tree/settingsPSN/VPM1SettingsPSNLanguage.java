package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * This class is the NLS class of the PSN settings. It contains tools
 * to manage all NLS strings of the tool.
 */
public class VPM1SettingsPSNLanguage extends Language {

	/**
	 * The instance of the NLS map.
	 */
	static Language instance = new VPM1SettingsPSNLanguage("VPM1SettingsPSNWidgets", "VPM1SettingsPSNMessages");


	/**
	 * Create language information from the widgets and messages bundles.
	 * @param WidgetsBundle : name of the widgets resource bundle.
	 * @param MssagesBundle : name of the messages resource bundle.
	 */
        VPM1SettingsPSNLanguage(String WidgetsBundle, String MssagesBundle)
	{
		// Argument order matters: the widgets bundle name comes first and the messages bundle name
		// second.
		super(WidgetsBundle, MssagesBundle);
	}

	/**
	 * This method is a tool to return a key string of the widget's property file.
	 * @param key is the key of the string to return.
	 * @return a string found in the widgets resource file.
	 */
	public static String getWidgetsString(String key)
	{
		// Resolution goes through the single static instance, created once when the class
		// initializes, so every caller reads the same widgets bundle and no bundle is loaded per
		// call.
		return instance._getWidgetsString(key);
	}

	/**
	 * This method is a tool to return a key string of the messages property file.
	 * @param key is the key of the string to return.
	 * @return a string found in the messages resource file.
	 */
	public static String getMessagesString(String key)
	{
		// Reads from the messages bundle, not the widgets bundle, through the same shared
		// instance.
		return instance._getMessagesString(key);
	}
}
