/*
 * Gives static access to localized widget and message strings for the matrix screens, all served
 * by one shared instance created when the class loads and bound to the VPM1MatrixWidgets and
 * VPM1MatrixMessages bundles.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.tools.resource.Language;

/** 
 * 
 * To allow multi-language for WEB 
 */
public class VPM1MatrixLanguage extends Language
{
	// Single shared instance, used as unique access point.
	static Language instance = new VPM1MatrixLanguage("VPM1MatrixWidgets", "VPM1MatrixMessages");

	/**
	* Package-private constructor.
	*/  
	VPM1MatrixLanguage (String widgetsBundle, String messagesBundle)
	{
		super(widgetsBundle, messagesBundle);
	}

	/**
	* Access point to widgets strings
	* @param widgetName The widget identifier (refer to widgets properties file)
	* @return The corresponding widgets string in the selected language
	*/  
 	public static String getWidgetsString(String widgetName)
	{
		// The lookup is delegated to the shared instance's _getWidgetsString, so callers never
		// construct this class.
		return instance._getWidgetsString(widgetName);
	}
	
	/**
	* Access point to messages strings
	* @param messageName The message identifier (refer to messages properties file)
	* @return The corresponding message string in the selected language
	*/  
 	public static String getMessagesString(String messageName)
	{
		// Same delegation for message keys, through _getMessagesString on the shared instance.
		return instance._getMessagesString(messageName);
	}

}
