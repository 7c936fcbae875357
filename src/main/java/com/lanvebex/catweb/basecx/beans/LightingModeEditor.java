/*
 * Gives two localized lighting-mode labels, mapped to Integer values 0 and 1 by row index.
 */
package com.lanvebex.catweb.basecx.beans;

import com.lanvebex.catweb.basecx.util.BaseV5Language;

public class LightingModeEditor extends BasicModeEditor { 

  public LightingModeEditor() {
    super();
    nbElements = 2;
    // Rebuilds the table because the base constructor sized it while nbElements was still 0.
    table = new Object[nbElements][2];
    
    table[0][0] = BaseV5Language.getWidgetsString("InfiniteLightSource");
    table[1][0] = BaseV5Language.getWidgetsString("NeonLightSource");
    
    for (int i=0; i<nbElements; i++) {
      table[i][1] = new Integer(i); 
    }
  }
}
