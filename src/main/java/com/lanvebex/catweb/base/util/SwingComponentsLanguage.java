/*
 * Serves widget strings from one shared instance created for the "swingcomponentswidgets" name
 * with a null default language.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.Language;

public class SwingComponentsLanguage extends Language
{
  static Language instance = new SwingComponentsLanguage("swingcomponentswidgets", null);

  SwingComponentsLanguage(String name, String defaultLanguageName)
  {
    super(name, defaultLanguageName);
  }

  static public String getWidgetsString(String idString)
  {
    // Delegates to the inherited widget lookup on that shared instance.
    return instance._getWidgetsString(idString);
  }

  static public String getMessagesString(String idString)
  {
    // Message lookups return null for any id.
    return null;
  }
}
