/*
 * Attribute lookup by name, with the standard names taken from the widgets resource bundle.
 */
package com.lanvebex.catweb.project.driverIF;

public interface HasAttributeIF {
   /**
    * Keys are localized and then lowercased, so callers must pass these constants; ProjectTaskImpl
    * matches them with equals, which is case-sensitive.
    */
   public static final String NAME = ProjectLanguage.getWidgetsString("Str_name").toLowerCase();
   public static final String STATUS = ProjectLanguage.getWidgetsString("Str_status").toLowerCase();
   public static final String START_DATE = ProjectLanguage.getWidgetsString("Str_start").toLowerCase();
   public static final String END_DATE = ProjectLanguage.getWidgetsString("Str_finish").toLowerCase();
   public static final String RESOURCES = ProjectLanguage.getWidgetsString("Str_resources").toLowerCase();

   Object getAttribute(String attrName);
}
