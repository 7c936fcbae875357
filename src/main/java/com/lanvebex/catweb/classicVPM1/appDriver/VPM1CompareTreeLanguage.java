package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * This class implements a generic language for widgets and Messages.
 */

public class VPM1CompareTreeLanguage extends Language {

   /**
    * static instance of VPM1CompareTreeLanguage
    */
   static Language instance = new VPM1CompareTreeLanguage(
      "VPM1CompareTreeWidgets", "VPM1CompareTreeMessages");



   /**
    * create Language object
    */
   VPM1CompareTreeLanguage(String widgetsName, String messagesName) {
      // The compare-tree widget and message bundles are passed through to Language by name.
      super(widgetsName, messagesName);
   }

   /**
    * get name of a widget
    */
   public static String getWidgetsString(String name) {
      // Static access goes through the single instance that is created when the class loads.
      return instance._getWidgetsString(name);
   }

   /**
    * get name of a Message
    */
   public static String getMessagesString(String name) {
      return instance._getMessagesString(name);
   }
}
