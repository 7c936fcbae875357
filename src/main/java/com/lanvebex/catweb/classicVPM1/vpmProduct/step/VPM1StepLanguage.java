package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Creator of Language Dependent Strings.
 * Two types of string are managed: Messages and Widgets.
 * These Two types are put in different bundles.
 */
public class VPM1StepLanguage extends Language
{
   static Language instance;
   /**
    * The single shared instance is created when the class loads, so every static lookup goes
    * through it.
    */
   static
      {
      instance =   new VPM1StepLanguage("VPM1Step_widgets", "VPM1Step_messages");
      }

   /**
    * Package-private, so code outside this package uses only the static accessors.
    */
   VPM1StepLanguage(String widgetsBundleName,      String messagesBundleName)
      {
         super(widgetsBundleName, messagesBundleName);
      }

   /**
    * Looks up the key in the widgets bundle.
    */
   public static String getWidgetsString(String localizedKey)
   {
      return instance._getWidgetsString(localizedKey);
   }

   public static String getMessagesString(String localizedKey)
   {
      return instance._getMessagesString(localizedKey);
   }

   
}
