/*
 * Gives static access to localized widget and message strings by key through one shared instance
 * built over the PSNImpactWidgets and PSNImpactMessages bundles.
 */
package com.lanvebex.psn.catlet;

import com.lanvebex.catweb.tools.resource.Language;

public class PSNImpactLanguage extends Language {

   /**
    * Created once at class load, and both static getters delegate to it.
    */
   static Language instance = new PSNImpactLanguage("PSNImpactWidgets", "PSNImpactMessages");

   PSNImpactLanguage(String widgetsBundleName, String messagesBundleName) {
      super(widgetsBundleName, messagesBundleName);
   }
   
   public static String getWidgetsString(String key) {
      return instance._getWidgetsString(key);
   }
   
   public static String getMessagesString(String key) {
      return instance._getMessagesString(key);
   }
}
