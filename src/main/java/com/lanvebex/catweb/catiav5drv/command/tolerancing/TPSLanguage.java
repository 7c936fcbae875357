package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.tools.resource.Language;

// TOLERANCING BEGIN //
/** Tolerancing widget and message strings. */
public class TPSLanguage extends Language { // TOLERANCING
    
  /**
   * A single shared instance, created when the class loads, serves all lookups.
   */
  static Language instance = new TPSLanguage("tolerancingwidgets", "tolerancingmessages") ;
  
  /** Constructor */
  TPSLanguage(String widgetPath, String messagePath) {
    super(widgetPath, messagePath);
  }
  
  /** Returns the widget string for the given id */
  public static String getWidgetsString(String id) {
    return instance._getWidgetsString(id);
  }
  
  /** Returns the message string for the given id */
  public static String getMessagesString(String id) {
    return instance._getMessagesString(id);
  }
}
// TOLERANCING END //
