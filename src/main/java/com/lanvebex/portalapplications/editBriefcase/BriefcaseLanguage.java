/*
 * Gives the briefcase editor static lookups of localized widget and message strings. Each call
 * goes to one shared instance built over the EditBriefcaseWidgets and EditBriefcaseMessages
 * resources.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.tools.resource.Language;

public class BriefcaseLanguage extends Language
{
  static Language instance = new BriefcaseLanguage("EditBriefcaseWidgets","EditBriefcaseMessages");

  BriefcaseLanguage(String widgetsName,String messagesName)
  {
    super(widgetsName,messagesName);
  }

  public static String getWidgetsString(String s)
  {
    return instance._getWidgetsString(s);
  }

  public static String getMessagesString(String s)
  {
    return instance._getMessagesString(s);
  }
}
