/*
 * Gives static access to widget and message strings through one shared Language instance for the
 * "VPM1dsdskwidgets" domain, with no subdirectory, created when the class loads.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.tools.resource.Language;

public class VPMdsdskLanguage extends Language
{
  static Language instance = new VPMdsdskLanguage("VPM1dsdskwidgets", null);

  VPMdsdskLanguage(String pDomainName, String pSubDir)
  {
    super(pDomainName, pSubDir);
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
