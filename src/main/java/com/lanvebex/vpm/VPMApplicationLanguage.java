/*
 * Holds one eagerly built instance naming the widget and message resources; the static getWidget
 * and getMessage look ids up through it.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * VPMapplication widgets and messages.
 */

public class VPMApplicationLanguage extends Language 
{  
  private static VPMApplicationLanguage _instance = new VPMApplicationLanguage("VPMApplicationWidgets", 
                                                                               "VPMApplicationMessages");
  
  VPMApplicationLanguage(String widgetsFileName, String messages)
  {
    super(widgetsFileName, messages);
  }

  public static String getWidget(String id)
  {
    return _instance._getWidgetsString(id);
  }
  
  public static String getMessage(String id)
  {
    return _instance._getMessagesString(id);
  }
}
