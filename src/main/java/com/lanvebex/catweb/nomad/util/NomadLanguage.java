/*
 * Gives static access to one shared Language built from the nomaddownloadwidgets and
 * nomaddownloadmessages resources, so callers never hold an instance.
 */
package com.lanvebex.catweb.nomad.util;

import com.lanvebex.catweb.tools.resource.Language;

import java.text.MessageFormat;

public class NomadLanguage extends Language
{
  private static Language instance = new NomadLanguage(
      "nomaddownloadwidgets", "nomaddownloadmessages");

  public NomadLanguage(String widgetsName, String messagesName)
  {
    super(widgetsName, messagesName);
  }

  public static String getWidgetsString(String key)
  {
    return instance._getWidgetsString(key);
  }

  public static String getMessagesString(String key)
  {
    return instance._getMessagesString(key);
  }

  /**
   * Fills placeholder {0} of the message with value; "Saved {0}" with "a.txt" gives "Saved a.txt".
   */
  public static String getMessage(String key, String value)
  {
    String message = getMessagesString(key);
    message = MessageFormat.format(message, value);
    return message;
  }
}
