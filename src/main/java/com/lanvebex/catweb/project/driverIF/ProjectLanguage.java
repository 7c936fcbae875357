/*
 * Language subclass that serves strings from the projectwidgets bundle.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.tools.resource.Language;


public class ProjectLanguage extends Language {

  /**
   * Built at class load with a null locale name; other classes' static fields call the getters
   * below while they initialize.
   */
  static Language instance = new ProjectLanguage("projectwidgets", null);

  ProjectLanguage(String bundleName, String localeName) {
    super(bundleName, localeName);
  }

  /**
   * Both getters delegate to the one shared instance.
   */
  public static String getWidgetsString(String key) {
    return instance._getWidgetsString(key);
  }
  
  public static String getMessagesString(String key) {
    return instance._getMessagesString(key);
  }

}
