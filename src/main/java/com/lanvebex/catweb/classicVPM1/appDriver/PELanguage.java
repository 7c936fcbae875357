package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * This class implements a generic language for widgets and Messages.
 */

public class PELanguage extends Language {

   /**
    * static instance of PELanguage
    */
   static Language instance = new PELanguage(
      "PEwidgets", "PEmessages");



   /**
    * create Language object
    */
   PELanguage(String widgetsName, String messagesName) {
      // These names pass through to Language as the widget and message bundle names.
      super(widgetsName, messagesName);
   }

   /**
    * get name of a widget
    */
   public static String getWidgetsString(String name) {
      // All lookups go through the single shared instance that is created when the class loads.
      return instance._getWidgetsString(name);
   }

   /**
    * get name of a Message
    */
   public static String getMessagesString(String name) {
      return instance._getMessagesString(name);
   }
}
