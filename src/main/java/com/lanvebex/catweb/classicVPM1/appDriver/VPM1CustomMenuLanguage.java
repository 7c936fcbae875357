/*
 * Gives static access to widget and message strings by passing each key lookup to one shared
 * Language instance built for the VPM1CustomMenus resources.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.tools.resource.Language;

public class VPM1CustomMenuLanguage extends Language {
  /**
   * Created once when the class loads; both static getters use it.
   */
  static Language instance = new VPM1CustomMenuLanguage("VPM1CustomMenus","VPM1CustomMenus");
  
  VPM1CustomMenuLanguage(String WidgetName, String MessageName)
  {
    super(WidgetName,MessageName);
  }
  
  public static String getWidgetsString(String key)
  {
    return instance._getWidgetsString(key);
  }
  
  public static String getMessagesString(String key)
  {
    return instance._getMessagesString(key);
  }

}
