/*
 * Reports whether a named test feature is on, using true/false flags from a properties file that a
 * lazily created shared instance loads once. The static methods forward to that instance, and full
 * test mode overrides every flag.
 */
package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.catweb.base.util.ExtendedProperties;

/**
 * Centralizes control of test code.
 *
 */

public class TestModeController {
   protected static TestModeController instance;

   protected static TestModeController getInstance() {
      if (instance == null) {
         instance = new TestModeController();
      }
      return instance;
   }

   public static boolean isTestMode(String feature) {
      return getInstance().isTestEnabled(feature);
   }

   public static boolean isFullTestMode() {
      return getInstance().fullTestMode;
   }

   // special effect: turns on full test mode
   public static void enableFullTestMode() {
      getInstance().setFullTestMode(true);
   }

   protected boolean fullTestMode = false;
   protected ExtendedProperties props;

   protected TestModeController() {
      try {
         // If loading fails, props stays null, so every feature reads as off unless full test mode
         // is on.
         props = new ExtendedProperties("TestModeController.properties");
      } catch (Exception ex) { // eat exception
      }
   }

   protected boolean isTestEnabled(String feature) {
      if (fullTestMode) {
         return true;
      }
      if (props == null) {
         return false;
      }
      // A missing key defaults to "false". Case and surrounding spaces are ignored, so " TRUE "
      // turns a feature on.
      if (props.getProperty(feature, "false").trim().toLowerCase().equals("true")) {
         return true;
      } else {
         return false;
      }
   }

   protected void setFullTestMode(boolean on) {
      fullTestMode = on;
   }

}
