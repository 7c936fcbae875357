/*
 * Holds the catlet's settings and localized labels in static fields that are filled on demand.
 * loadData reads settings from the udbextractorv5.properties file and widget and message strings
 * from UDBExtractorV5Language, then marks itself done. loadIconName reads icon file names from the
 * same properties, calling loadData first when needed. The fields stay null until one of these
 * runs.
 */
package com.lanvebex.catweb.UDBextractorv5.util;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;

/**
 * The StaticData class contains a set of Catlet constants.
 */
public final class StaticData
{
		
	/**
	 * Set only by loadIconName, not by loadData.
	 */
	public static String IMAGE_UDBEXTRACTORV5;
	public static String IMAGE_UDBEXTRACTORV5_FOCUS;
	
	/**
	 * Widget strings from UDBExtractorV5Language, loaded by loadData.
	 */
	public static String BUTTON_CONFIRM;
	public static String BUTTON_CLOSE;
	public static String BUTTON_CLEAR;
	public static String BUTTON_CANCEL;
	
	public  static String TITLE_DIALOG;
	public  static String TITLE_UDBEXTRACTOR;
	public  static String FILE_CREATION;
	public  static String APPSTR_MESSAGE;

	/**
	 * Read from the properties file; left null if reading it threw.
	 */
	public static String APPLICATION_STRING;
	public static String DISPLAY_WINDOW;
	public static String DISPLAY_ERR_POPUP;
	public static String API_CLASSNAME;
	public static String API_DSARNAME;
	
	/**
	 * Message strings rather than widget strings.
	 */
	public static String CHG_DESIGN_MODE;
	
	public static String UDB_NOT_FOUND;
		
	/** static Boolean to load data only one time **/
	public static boolean isDataLoad = false;

	/** Extended properties. */ 
	private static ExtendedProperties stdProperties;

	/**
	 * Loads data.
	 */
	public static void loadData() {

		// Repeat calls return here, so each source is read once per class load.
		if (isDataLoad) {
			return;
		}
		
		try {
			FileProperties	configuration = new FileProperties("udbextractorv5.properties");
			stdProperties = configuration.getProperties();
			APPLICATION_STRING      	= stdProperties.getProperty("APPLICATION_STRING");
			DISPLAY_WINDOW      			= stdProperties.getProperty("DISPLAY_WINDOW");
			DISPLAY_ERR_POPUP      		= stdProperties.getProperty("DISPLAY_ERR_POPUP");
			API_CLASSNAME      			= stdProperties.getProperty("API_CLASSNAME");
			API_DSARNAME      				= stdProperties.getProperty("API_DSARNAME");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Kept separate so a properties failure still lets the labels load.
		try {
			TITLE_DIALOG  				= UDBExtractorV5Language.getWidgetsString("Title_Dialog" );
			TITLE_UDBEXTRACTOR  	= UDBExtractorV5Language.getWidgetsString("Title_UDBExtractor");
			FILE_CREATION 				= UDBExtractorV5Language.getWidgetsString("File_creation");
			APPSTR_MESSAGE 				= UDBExtractorV5Language.getWidgetsString("Appstr_message");
			
			BUTTON_CONFIRM  			= UDBExtractorV5Language.getWidgetsString("BUTTON_CONFIRM" );
			BUTTON_CANCEL  				= UDBExtractorV5Language.getWidgetsString("BUTTON_CANCEL");
			BUTTON_CLOSE					= UDBExtractorV5Language.getWidgetsString("BUTTON_CLOSE");
			BUTTON_CLEAR 				  = UDBExtractorV5Language.getWidgetsString("BUTTON_CLEAR");
			CHG_DESIGN_MODE 			= UDBExtractorV5Language.getMessagesString("CHG_DESIGN_MODE");
			UDB_NOT_FOUND					= UDBExtractorV5Language.getMessagesString("UDB_NOT_FOUND");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set after both blocks even when either caught an exception.
		isDataLoad = true;
	}

	/**
	 *  Loads the icon file names.
	 */
	public static void loadIconName() {

	  // stdProperties is only assigned inside loadData.
	  if (!isDataLoad) {
		  loadData();
	  }
	  
		try {
			// If the file read failed, stdProperties is null, and the exception is caught below,
			// leaving both icon names null.
			IMAGE_UDBEXTRACTORV5        	= stdProperties.getProperty("UDBExtractorv5_GIF"  );
			IMAGE_UDBEXTRACTORV5_FOCUS 		= stdProperties.getProperty("UDBExtractorv5_GIF_Focus"  );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
