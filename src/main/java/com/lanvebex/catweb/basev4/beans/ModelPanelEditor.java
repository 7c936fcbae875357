/*
 * Boolean editor for a model panel's visibility whose inherited TRUE and FALSE strings are
 * replaced, after the base constructor, by localized widget strings.
 */
package com.lanvebex.catweb.basev4.beans;

import com.lanvebex.catweb.base.beans.BooleanEditor;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

/**
 * Model panel's editor
 */
public class ModelPanelEditor extends
BooleanEditor {
  public ModelPanelEditor () { 
      super(); 
      TRUE = BaseV4Language.getWidgetsString("PanelVisible");
      FALSE = BaseV4Language.getWidgetsString("PanelInvisible");
  }
}
