package com.lanvebex.catweb.UDBextractorv5.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Resolves widget and message strings from the UDB extractor V5 resource bundles.
 */
public class UDBExtractorV5Language extends Language {
   /**
    * Single shared instance, created when the class loads; both static lookups below delegate to
    * it, so every caller reads the same pair of bundles.
    */
   static Language instance = new UDBExtractorV5Language("udbextractorv5widgets", "udbextractorv5messages"); //$NON-NLS-1$ //$NON-NLS-2$

   UDBExtractorV5Language(String widgetsBundle, String messagesBundle) {
      super(widgetsBundle, messagesBundle);
   }

   /**
    * Key lookup goes to the widgets bundle only.
    */
   public static String getWidgetsString(String key) {
      return instance._getWidgetsString(key);
   }

   public static String getMessagesString(String key) {
      return instance._getMessagesString(key);
   }

}
