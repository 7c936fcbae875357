/*
 * Keeps one shared instance that reads widget and message strings from the VPMUtils bundle; the
 * static getters delegate to it, and localHasChanged replaces it with a new one built the same
 * way.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

public class VpmUtilsLanguage extends Language 
{
   static VpmUtilsLanguage instance = new VpmUtilsLanguage("VPMUtils","VPMUtils");

  VpmUtilsLanguage( String widgetsBundle, String messagesBundle ) 
  {
    super( widgetsBundle, messagesBundle );
  }
  
  public void localHasChanged() 
  {
    instance = new VpmUtilsLanguage("VPMUtils","VPMUtils");
  }
  public static String getWidgetsString(String theKey)
  {
    return instance._getWidgetsString(theKey);
  }
  public static String getMessagesString(String theKey)
  {
    return instance._getMessagesString(theKey);
  }
}
