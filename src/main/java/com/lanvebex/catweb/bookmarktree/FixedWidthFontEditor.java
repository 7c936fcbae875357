/*
 * Boolean property editor whose true and false labels are localized texts for using a fixed-width
 * font or a proportional-width font.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.beans.BooleanEditor;

public class FixedWidthFontEditor extends BooleanEditor {

  /* 
   * Constructor
   */
  public FixedWidthFontEditor() { 
    super();
    TRUE = BookmarktreeLanguage.getWidgetsString("BEAN_USEFIXEDWIDTHFONT");
    FALSE = BookmarktreeLanguage.getWidgetsString("BEAN_USEPROPORTIONALWIDTHFONT");
  }
}
