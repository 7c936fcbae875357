/*
 * Reads a properties resource of default flags once, takes the current level from the
 * "CATCurrentLevel" environment value, and answers whether a named level is active. The single
 * instance is built on the first getInstance call. Names starting with "V5R" are compared by
 * number against the current level. Other names count only if the defaults list them, and an
 * environment value "CAT" plus the name overrides the default.
 */
package com.lanvebex.catweb.level;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class manages the level aspects of a VxR release
 */
public class CATLevel {

  private static CATLevel instance = null;
  private Hashtable		  defaultLevelValues;
  /**
   * Stays 2016 when the environment value is missing, cannot be read, or is not an integer.
   */
  private int				currentLevel = 2016;

  private CATLevel()
  {
	 BufferedInputStream	levels;

	 levels = ResourceServices.getInstance().getResourceAsBufferedStream("CATLevel.properties");
	 if (levels != null) {
		// An IOException while loading is ignored, so the table keeps whatever was read before the
		// failure.
		defaultLevelValues = new Properties();
		try {
        	((Properties) defaultLevelValues).load(levels);
		} catch (IOException e){};
	 }
	 else {
		// With no resource the table is empty, so every name without the "V5R" prefix is inactive.
		defaultLevelValues = new Hashtable();
	 }

	 // Retrieve the current level
	 String currentLevelName = null;
	 try{
		currentLevelName = BrowserServices.get().getenv("CATCurrentLevel");
	 }
	 catch(Throwable t) {}
	 if (currentLevelName != null) {
		try {
			currentLevel = Integer.valueOf(currentLevelName).intValue();
		} catch (NumberFormatException nfe) {}
	 }

  	 System.out.println("Current level is "+currentLevel);
  }

  /**
   * Only instance of the class
   */
  public static CATLevel getInstance()
  {
	 // Built on the first call; later calls return the same object, so the constructor's resource
	 // and environment reads happen once.
	 if (instance == null) {
		instance = new CATLevel();
	 }
	 return instance;
  }

  /**
   * Is the level active ?
   */
  public boolean isActiveLevel(String levelName)
  {
	 // The prefix must be at index 0. With level 2016, "V5R2017" gives 2017 > 2016 and returns
	 // false, "V5R16" gives 16 and returns true, and "V5Rx" fails to parse and returns false.
	 if (levelName.indexOf("V5R") == 0) {
		String currentLevelName = levelName.substring(3);
		int    intCurrentLevelName = 0;
		try {
			intCurrentLevelName = Integer.valueOf(currentLevelName).intValue();
			if (currentLevel < intCurrentLevelName) {
				return false;
			}
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	 }
	 else {
		// Retrieve the default value
		if (defaultLevelValues.containsKey(levelName)){
		   String variableValue = null;
		   try{
			// The environment is consulted only for names listed in the defaults, so an unlisted
			// name stays false even if its variable is set.
			variableValue = BrowserServices.get().getenv("CAT"+levelName);
		   }
		   catch(Throwable t) {}

		   if (variableValue == null){
			   // return the default value
			   String defaultValue = (String) defaultLevelValues.get(levelName);
			   // Only "true" in any letter case counts; any other value, including a missing one,
			   // gives false.
			   if (defaultValue != null && defaultValue.toUpperCase().compareTo("TRUE")==0)
				   return true;
			   else
				   return false;
		   }
		   else {
			   // return the defined one
		   	   if (variableValue.toUpperCase().compareTo("TRUE")==0)
				   return true;
		  	   else
				   return false;
		   }
		}
		else {
			return false;
		}
	 }
  }

  /**
   * Returns the current level of the VxR product
   */
  public int getCurrentLevel()
  {
	return currentLevel;
  }
}
