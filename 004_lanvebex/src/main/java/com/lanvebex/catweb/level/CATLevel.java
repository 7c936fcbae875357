/*
 * Decides whether a named level or release is active, through one lazily created instance. The
 * constructor loads defaults from the CATLevel.properties resource and reads the current level
 * from the CATCurrentLevel environment variable through BrowserServices. isActiveLevel compares
 * "V5R" names with that number and looks up other names in the environment, then in the defaults.
 */
package com.lanvebex.catweb.level;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

public class CATLevel {
  private Hashtable defaultLevelValues = null;
  /**
   * Stays 20 when CATCurrentLevel is unset, unreadable or not an integer.
   */
  private int       currentLevel       = 20;

  private static CATLevel instance = null;

  private CATLevel () {
      // load default from properties
      BufferedInputStream bis = ResourceServices.getInstance().getResourceAsBufferedStream("CATLevel.properties");
      
      if (bis != null) {
        this.defaultLevelValues = new Properties();
        try {
          ((Properties) this.defaultLevelValues).load(bis);
        } catch (IOException e) {}
      } else {
        // With this empty table, every name that does not start with "V5R" is inactive.
        this.defaultLevelValues = new java.util.Hashtable();
      }
      
      // load current level from env.
      String envCurrentLevel = null;
      try {
        envCurrentLevel = BrowserServices.get().getenv("CATCurrentLevel");
      } catch (Throwable t) {}
      if (envCurrentLevel != null) {
        try {
          this.currentLevel = (Integer.valueOf(envCurrentLevel)).intValue();
        } catch (NumberFormatException e) {}
      }
      
      // alert user
      System.out.println("Current level is " + this.currentLevel);
  }

  public static CATLevel getInstance() {
      // Created on the first call; later calls return the same object.
      if (instance == null) {
          instance = new CATLevel();
      }
      return instance;
  }

  public boolean isActiveLevel(String level) {
      // With current level 20, "V5R18" and "V5R20" are active, "V5R21" is not, and a non-numeric
      // suffix such as "V5Rx" is inactive.
      if (0 == level.indexOf("V5R")) {
          String r = level.substring(3);
         
          int currentRelease = 0;
          try {
              currentRelease = Integer.valueOf(r).intValue();
              if (currentLevel<currentRelease) return false;
              else return true;
          } catch (NumberFormatException ignored) {
              return false;
          }
      }
      // Only names listed in the defaults are checked, so an unlisted name is inactive even when
      // its environment variable is set.
      if (this.defaultLevelValues.containsKey(level)) {
          // check env.
          String variable = null;
          // A set "CAT"+level variable overrides the default; only a case-insensitive "TRUE"
          // activates, so "true" does and "yes" does not.
          try {
            variable = BrowserServices.get().getenv("CAT" + level);
          } catch (Throwable t) {}
          if (variable == null) {
              variable = (String)this.defaultLevelValues.get(level);
              if ( variable  == null) return false;
              if ( variable.toUpperCase().compareTo("TRUE") == 0 ) return true;
              else return false;
          } else {
              if ( variable.toUpperCase().compareTo("TRUE") == 0 ) return true;
              else return false ; 
          }
      } else {
        return false;
      }
  }
  
  public int getCurrentLevel() {
    return this.currentLevel;
  }
}
