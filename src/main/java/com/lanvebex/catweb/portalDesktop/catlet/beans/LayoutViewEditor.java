/*
 * A boolean property editor whose inherited TRUE and FALSE labels are the localized widget strings
 * for vertical and horizontal layout.
 */
package com.lanvebex.catweb.portalDesktop.catlet.beans;

import com.lanvebex.catweb.base.beans.BooleanEditor;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

public class LayoutViewEditor extends BooleanEditor {
   public LayoutViewEditor() {
      TRUE = DSWebtopLanguage.getWidgetsString("Application_Vertical");

      FALSE = DSWebtopLanguage.getWidgetsString("Application_Horizontal");
   }
}
