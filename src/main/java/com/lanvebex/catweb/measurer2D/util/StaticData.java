package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Classe regroupant les donnees statiques du Measurer.
 */
public final class StaticData
{
	public static String COMMAND_ICON_NAME;
	public static String COMMAND_ICON_NAME_FOCUS;
	
	public static ExtendedProperties MEASURER_COMMANDS_FILE;
	public static ExtendedProperties MEASURER_3D_COMMANDS_FILE;
	
	// Trace.
	public static final Trace trace = Trace.getInstance("Measurer");
 
	/**
	 * GREAT and ZERO are float-range limits; 1.0e-15f is still above the float minimum.
	 */
	public static final float GREAT = 1.0e15f;
	public static final float ZERO  = 1.0e-15f; // Zero d'ou on ne revient (presque) pas.
   
	// String sur les unites, genre "mm" , "inches", etc ...
	public static String MMeters ;
	public static String Meters  ;
	public static String Inches ;
	public static String SQUARE_MILLIMETERS;
	public static String SQUARE_METERS;
	public static String SQUARE_INCHES;
	public static String Degree;
	public static String Radian;
	public static String Grade;
	// Nom de la cote que l'on est en train de faire.
	public static String currentCoteName  = "currentCote";
	
	public static boolean isAlreadyLoad = false;
	/**
   	 * Initialisation de certaines choses statiques au demarrage, comme les fichiers de commandes ou les textes des unites.
   	 * Ne fait rien si le chargement a deja eu lieu.
   	 */
	public static void loadData()
	{
		// The flag is set before loading, so a failed load is never retried.
		if (isAlreadyLoad) return;
		isAlreadyLoad = true;
		
		try
		{
			 // If the 2D file fails, its icon fallbacks apply and the 3D load goes on.
			 MEASURER_COMMANDS_FILE = new FileProperties("Measurer2DCommands.properties").getProperties();
			 COMMAND_ICON_NAME  = MEASURER_COMMANDS_FILE.getProperty("Measurer_GIF");
			 COMMAND_ICON_NAME_FOCUS  = MEASURER_COMMANDS_FILE.getProperty("Measurer_GIF_Focus");
		}
		  	catch(Exception e)
		 	{
				e.printStackTrace();
				MEASURER_COMMANDS_FILE = new ExtendedProperties();
		
				COMMAND_ICON_NAME = "Resources/I_Measurer.gif";
				COMMAND_ICON_NAME_FOCUS = "Resources/IF_Measurer.gif";
			}	
		
		try
		{
			 MEASURER_3D_COMMANDS_FILE = new FileProperties("Measurer3DCommands.properties").getProperties();
		}
			catch(Exception e)
			{
				e.printStackTrace();
				MEASURER_3D_COMMANDS_FILE = new ExtendedProperties();
				
				// A failed 3D load also resets the 2D icon names to the defaults, even when the 2D
				// file loaded.
				COMMAND_ICON_NAME = "Resources/I_Measurer.gif";
				COMMAND_ICON_NAME_FOCUS = "Resources/IF_Measurer.gif";
		}
		
		// The area unit strings are fixed and not taken from the language files.
		SQUARE_MILLIMETERS = "mm2";
		SQUARE_METERS = "m2";
		SQUARE_INCHES = "square inches";
		try
		{
			MMeters				= new String(BaseLanguage.getWidgetsString("MMeters"));
			Meters				= new String(BaseLanguage.getWidgetsString("Meters"));
			Inches				= new String(BaseLanguage.getWidgetsString("Inches"));
			Degree				= new String(BaseLanguage.getWidgetsString("Degree"));
			Radian				= new String(BaseLanguage.getWidgetsString("Radian"));
			Grade							= new String(BaseLanguage.getWidgetsString("Grade"));
			trace.println("Measurer : chargement static DATA OK !!!!!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			trace.println("Measurer : pb chargement static !!!");
	
			// Any single missing key replaces all six strings with the English defaults.
			MMeters	= "Millimeters";
			Meters	= "Meters";
			Inches	= "Inches";
			Degree	= "Degree";
			Radian	= "Radian";
			Grade = "Grade";
	  }
	}
}
