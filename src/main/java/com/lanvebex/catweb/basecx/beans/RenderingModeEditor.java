/*
 * Gives five localized rendering-mode labels whose values are their row indexes, so choosing the
 * WireFrame label yields Integer 2.
 */
package com.lanvebex.catweb.basecx.beans;

import com.lanvebex.catweb.basecx.util.BaseV5Language;

public class RenderingModeEditor extends BasicModeEditor { 

  public RenderingModeEditor() {
    super();
    nbElements = 5;
    // The table has to be rebuilt here because the inherited one has zero rows.
    table = new Object[nbElements][2];
    
    table[0][0] = BaseV5Language.getWidgetsString("Shading");
    table[1][0] = BaseV5Language.getWidgetsString("ShadingWithEdges");
    table[2][0] = BaseV5Language.getWidgetsString("WireFrame");
    table[3][0] = BaseV5Language.getWidgetsString("HiddenLinesRemoval");
    table[4][0] = BaseV5Language.getWidgetsString("QuickHiddenLinesRemoval");
    
    for (int i=0; i<nbElements; i++) {
      table[i][1] = new Integer(i); 
    }
  }
}
