/*
 * Static access to localized widget and message strings for the product explorer. Both lookups go
 * through one shared instance built from the PEwidgets and PEmessages resource bases.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * PE's Language manager.
 * PE uses PEwidgets.properties and PEmessages.properties
 * 		
 */
public class PELanguage extends Language {

  /**
   *
   * @param lang1 widgets resource file name
   * @param lang2 messages resource file name
   */
  PELanguage(String lang1,String lang2) {
	super(lang1,lang2);
  }

  static Language  instance = new PELanguage("PEwidgets","PEmessages");

  /**
   *
   * @param key widgets resource file key
   */
  public static String getWidgetsString(String key) {
    return instance._getWidgetsString(key);
  }
  public static String getMessagesString(String key) {
    return instance._getMessagesString(key);
  }

}
