package com.lanvebex.vpm1.renderer.catlet;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * The services depending the language used by the User are
 * centralized in this Class.
 * Each String used by the VPMPageRender CATlet could be obtained either
 * from Widgets String or Messages String.
 */
public class VPMPageRenderLanguage extends Language
{
  /**
   * One shared instance serves every lookup, built once when the class loads from the widgets and
   * messages resource bundles.
   */
  static Language instance = new VPMPageRenderLanguage("VPMPageRenderWidgets", "VPMPageRenderMessages");
  
  VPMPageRenderLanguage(String widgetsName, String messagesName) 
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
}
