/*
 * Gives static access to one shared Language instance built over the basewidgets and basemessages
 * resources. Its setLocale passes a locale change to Language and then refreshes the sizes of two
 * button classes.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogButton;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Locale;

public class BaseLanguage extends Language
{

  static Language instance = new BaseLanguage( "basewidgets",
                                               "basemessages" );

  BaseLanguage( String wdgName,
                String msgName )
    { super(wdgName,msgName); }

  public static String getWidgetsString(String key)
    { return instance._getWidgetsString(key); }

  public static String getMessagesString(String key)
    { return instance._getMessagesString(key); }

  public static void setLocale(Locale locale)
  {
    Language.setLocale(locale);
    // Resizing runs after the locale change, so the buttons size themselves under the new locale.
    DialogButton.updateSize();
    CATOvalButton.updateSize();
  }

}
