/*
 * Gives static access to one shared Language instance built from the PicsWidgets and PicsMessages
 * string sets, so callers look up texts by key without holding an instance.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.tools.resource.Language;

public class PicsLanguage extends Language {

  static Language instance = new PicsLanguage ("PicsWidgets", "PicsMessages");

  PicsLanguage(String WidgetStringsName, String MessageStringsName) {
    super(WidgetStringsName, MessageStringsName);
  }

  static public String getWidgetsString(String key) {
    return instance._getWidgetsString(key);
  }

  static public String getMessagesString(String key) {
    return instance._getMessagesString(key);
  }
}
