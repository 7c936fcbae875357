/*
 * Gives static access to the widget and message strings of this package through a single Language
 * instance created when the class loads.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.tools.resource.Language;

public class SelObjLang
extends Language
{
  static SelObjLang instance = new SelObjLang("VPM1TreeSelectObjectWidgets","VPM1TreeSelectObjectMessages");

  private SelObjLang(String w, String m) {
    super(w,m);
  }

  public static String getWgtString(String key) {
    return instance._getWidgetsString(key);
  }

  public static String getMsgString(String key) {
    return instance._getMessagesString(key);
  }
}
