/*
 * Holds the localized labels, units and messages of the clash feature in public static strings,
 * filled once by loadData from the ClashLanguage and BaseLanguage lookups. Callers must run
 * loadData before reading any string field, because each one starts as null. The isAlreadyLoad
 * flag makes every later call return at once. If a lookup throws, the catch block writes English
 * literals into the strings it names, so the feature still has text to show. The MODE_* integers
 * are compile-time constants and do not depend on loading.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;

public final class StaticDataClash {
	
	/** The Clash trace */	
	public static Trace trace;
	
	//Units
	public static String MMETERS;
	/**
	 * INCHES, MMETERS and METERS are read from ClashLanguage widget keys, while the short forms
	 * MM, INCH and M below come from BaseLanguage.
	 */
	public static String INCHES;
	public static String METERS;
	public static String MM;
	public static String INCH;
	public static String M;
	public static String SEPARATOR;
	
	//Clash
	public static String     LOW;
	public static String     MEDIUM;
	public static String     HIGH;
	public static String     CLASH;
	public static String     CLEAR;
	public static String     DIST;
	public static String     DEFAULT_CLASH;		
	public static String     DEFAULT_ANNOT;		
	public static String     DEFAULT_FEATURE;		
	public static String     DISTANCE;		
	public static String     ELEMENT;		
	public static String     UNIT;		
	public static String     MODE;		
	public static String     CASE;	
	public static String     CLEAR_PARA;	
	public static String     NUMBER;	
	public static String     START;	
	public static String     REGISTER;	
	public static String 	 LISTE_TITLE;
	public static String 	 LISTE_ROOT;
	
	//Select Mode
	public static final int MODE_SELECT   = 0;
	/**
	 * With MODE_SELECT these are the codes 0 to 3, fixed at compile time, so they can be read
	 * without calling loadData.
	 */
	public static final int MODE_DESELECT = 1;
	public static final int MODE_SHOW     = 2;
	public static final int MODE_NO_SHOW  = 3;
	public static String  SELECT;
	public static String  SHOW;
	public static String  NO_SHOW;

	//Clash_Interference
	public static String     CLASH_BEGIN;
	public static String     CLASH_CLASH;
	public static String     CLASH_CONTACT;
	public static String     CLASH_CLEAR;
	public static String     CLASH_INTERFERENCE;
	public static String     CLASH_NOINTERFERENCE;
	public static String     CLASH_DISTANCE;
	public static String     CLASH_ELEMENT;
	public static String     CLASH_YET_SELECTED;
	public static String     CLASH_NO_SELECTION;
	public static String     CLASH_BAD_SELECTION;
	public static String     CLASH_NO_ELEMENT;
	public static String     CLASH_NO_V4DOCUMENT;
	public static String     CLASH_NO_V5DOCUMENT;
	public static String     CLASH_MSG;	
	
	//Clash_Distance
	public static String     DISTANCE_BEGIN;
	
	public static String     HELP;

	/**
	 * Set to true at the end of loadData whether the lookups succeeded or fell back to the
	 * literals, so a failed load is never retried.
	 */
	public static boolean isAlreadyLoad = false;
	
	   /**
	   * Load data.
	   */
		public static void loadData() {			
		// Second and later calls keep the strings from the first load.
		if (isAlreadyLoad) return; /*No Load again*/
		try {
			trace = Trace.getInstance("Clash");
			//widget
			MMETERS = ClashLanguage.getWidgetsString("Unit_mm");
			INCHES  = ClashLanguage.getWidgetsString("Unit_inch");
			METERS  = ClashLanguage.getWidgetsString("Unit_m");

			// The short unit forms come from the shared BaseLanguage bundle, not from the clash
			// bundle.
			MM     = BaseLanguage.getWidgetsString("MMeters"); 
			INCH   = BaseLanguage.getWidgetsString("Inches");
			M      = BaseLanguage.getWidgetsString("Meters");
			SEPARATOR = ClashLanguage.getMessagesString("Separator");
			
			LOW         = ClashLanguage.getWidgetsString("Mode_Low");	
			MEDIUM      = ClashLanguage.getWidgetsString("Mode_Medium");	
			HIGH        = ClashLanguage.getWidgetsString("Mode_High");	
			CLASH       = ClashLanguage.getWidgetsString("Case_Clash"); 	
			CLEAR       = ClashLanguage.getWidgetsString("Case_Clearance");	
			DIST        = ClashLanguage.getWidgetsString("Case_Distance_Model"); 
			LISTE_TITLE = ClashLanguage.getWidgetsString("Liste_Title");	
			// Read from the messages, not the widgets, with the same key as CLASH_INTERFERENCE, so
			// both fields hold the same text.
			LISTE_ROOT  = ClashLanguage.getMessagesString("Clash_Interference");	  
			
			SELECT		= ClashLanguage.getWidgetsString("Select");	
			SHOW	= ClashLanguage.getWidgetsString("Show");	
			NO_SHOW	= ClashLanguage.getWidgetsString("No_Show");	 	
			
			DEFAULT_CLASH    = ClashLanguage.getWidgetsString("Default_Clash");		
			DEFAULT_ANNOT    = ClashLanguage.getWidgetsString("Default_Annot");		
			DEFAULT_FEATURE  = ClashLanguage.getWidgetsString("Default_Feature");		
			// Uses the same key as DIST above, so DIST and DISTANCE always hold the same label.
			DISTANCE         = ClashLanguage.getWidgetsString("Case_Distance_Model");		
			ELEMENT          = ClashLanguage.getWidgetsString("Case_Distance_Element");		
			UNIT             = ClashLanguage.getWidgetsString("Unit_Label");		
			MODE             = ClashLanguage.getWidgetsString("Mode_Label");		
			CASE             = ClashLanguage.getWidgetsString("Case_Label");	
			CLEAR_PARA       = ClashLanguage.getWidgetsString("Value_Label");	
			NUMBER           = ClashLanguage.getWidgetsString("Nb_Clash");	
			START            = ClashLanguage.getWidgetsString("Start_Button");	
			REGISTER         = ClashLanguage.getWidgetsString("Register");	
			
			//message
			CLASH_BEGIN            = ClashLanguage.getMessagesString("Clash_Begin");
			CLASH_CLASH            = ClashLanguage.getMessagesString("Clash_Clash");
			CLASH_CONTACT          = ClashLanguage.getMessagesString("Clash_Contact");
			CLASH_CLEAR            = ClashLanguage.getMessagesString("Clash_Clearance");
			CLASH_INTERFERENCE     = ClashLanguage.getMessagesString("Clash_Interference");
			CLASH_NOINTERFERENCE   = ClashLanguage.getMessagesString("Clash_NoInterference");
			CLASH_DISTANCE         = ClashLanguage.getMessagesString("Clash_Distance");		
			CLASH_ELEMENT          = ClashLanguage.getMessagesString("Clash_Distance_Element");		
			CLASH_YET_SELECTED     = ClashLanguage.getMessagesString("Clash_Yet_Selected");		
			CLASH_NO_SELECTION     = ClashLanguage.getMessagesString("Clash_No_Selection");			
			CLASH_BAD_SELECTION    = ClashLanguage.getMessagesString("Clash_Bad_Selection");		
			CLASH_NO_ELEMENT       = ClashLanguage.getMessagesString("Clash_No_Element");		
			CLASH_NO_V4DOCUMENT    = ClashLanguage.getMessagesString("Clash_No_V4Document");		
			CLASH_NO_V5DOCUMENT    = ClashLanguage.getMessagesString("Clash_No_V5Document");		
			CLASH_MSG              = ClashLanguage.getMessagesString("Clash_Message");		
			
			
			DISTANCE_BEGIN         = ClashLanguage.getMessagesString("Distance_Begin");		
			
			HELP       = ClashLanguage.getMessagesString("Help");
			
			
		} catch (Exception e) {			
			// Fields assigned before the failing lookup keep their loaded value unless they are
			// reassigned in this block.
			e.printStackTrace();
			MMETERS = "millimeters";
			INCHES = "inches";
			METERS = "meters";
			MM = "mm";
			INCH   = "inches";
			M      = "m";
			SEPARATOR   = ".";
			DEFAULT_CLASH    = "3DContextClash";
			DEFAULT_ANNOT    = "defaultClash";
			DEFAULT_FEATURE  = "Result";
			DISTANCE         = "Distance";
			ELEMENT          = "Element";
			UNIT             = "Unit";
			MODE             = "Mode";
			CASE             = "Interference";
			CLEAR_PARA       = "Clearance Parameter (mm)";
			NUMBER           = "Number";
			START            = "Start";
			REGISTER         = "Copy in annotations";
			LISTE_TITLE      = "Interferences list";
			LISTE_ROOT       =	"Interferences";
			SELECT = "Select";
			SHOW = "Show";
			NO_SHOW = "No Show";
			CLASH_BEGIN = "Interference computation processing ...";
			CLASH_CLASH = "Clash";
			CLASH_CONTACT = "Contact";
			CLASH_CLEAR = "Clearance";
			CLASH_INTERFERENCE = "INTERFERENCE";
			CLASH_NOINTERFERENCE = "NO INTERFERENCE";
			CLASH_DISTANCE = "Distance";
			CLASH_ELEMENT = "Element";
			CLASH_YET_SELECTED = "Document already selected";
			CLASH_NO_SELECTION = "Select 2 or more documents for interference computation";
			CLASH_BAD_SELECTION = "Hide models and copy of models can't be use for clash computation";
			CLASH_NO_ELEMENT  = "Select 2 elements to get the distance";
			CLASH_MSG = "Select interference options and start computation";
			DISTANCE_BEGIN = "Distance computation processing ...";
			HELP = "Help";
		}
		isAlreadyLoad =true;
	}
}
