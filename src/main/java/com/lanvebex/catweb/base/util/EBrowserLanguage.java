/*
 * Offers static lookups of widget and message strings through one Language instance. That instance
 * is created when the class loads, with the BrowserWidgets and BrowserMessages prefixes, and the
 * lookups delegate to _getWidgetsString and _getMessagesString.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Cette classe sert juste a obtenir facilement les Widgets et Messages
 * (exceptions) pour Browser (num)
 */
public class EBrowserLanguage extends Language {

  static Language instance;

  static {
    instance = new EBrowserLanguage("BrowserWidgets", "BrowserMessages");
  }

  EBrowserLanguage(String widgetPrefix, String messagePrefix) {
    super(widgetPrefix, messagePrefix);
  }

  public static String getWidgetsString(String key) {
    return instance._getWidgetsString(key);
  }

  public static String getMessagesString(String key) {
    return instance._getMessagesString(key);
  }
}
