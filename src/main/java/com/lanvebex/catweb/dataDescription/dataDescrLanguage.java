/*
 * Gives static lookup of localized widget and message strings through one shared instance built at
 * class load from two bundle names.
 */
package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Defines language for this application
 */
public class dataDescrLanguage extends Language {
   /**
    * Both static getters go through this single instance, so the bundle names stay fixed for the
    * whole run.
    */
   static Language instance =
         new dataDescrLanguage("DataDescrWidgets",
                               "DataDescrmessages");

   dataDescrLanguage(String wBundleName, String mBundleName){
      super(wBundleName, mBundleName);
   }

   public static String getWidgetsString(String Key){
      return instance._getWidgetsString(Key);
   }

   public static String getMessagesString(String Key){
      return instance._getMessagesString(Key);
   }

}
