/*
 * Gives static access to the localized strings of the "copyPastewidgets" resource through one
 * shared instance created at class load. getMessage substitutes param into the message pattern.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.tools.resource.Language;

import java.text.MessageFormat;

public class ClipboardLanguage extends Language {
  private static Language instance = new ClipboardLanguage("copyPastewidgets", null);

  public ClipboardLanguage(String name, String parent) {
    super(name, parent);
  }
  public static String getWidgetsString(String key) {
    return instance._getWidgetsString(key);
  }
  public static String getMessagesString(String key) {
    return instance._getMessagesString(key);
  }
  public static String getMessage(String key, String param) {
    return MessageFormat.format(getMessagesString(key), param);
  }
}
