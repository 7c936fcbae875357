package com.lanvebex.catweb.visu.util;

 /*******************************************************************************
 *
 * This class handles the CATViewer highlighting factor. The factor is applied
 * to every shading elements (spot shading, ambient shading. ..).
 *
 ******************************************************************************/
public final class HighlightFactor extends CWFloat 
{ private boolean _on = false;

  /**
   * Creates a highlight factor and sets its value to <i>value</i>.
   * @param value the factor value.
   */
  public HighlightFactor(float value)
    { super( value); }
    
  /**
   * Frees used resources.
   */
  public void dispose()
    { super.dispose();
    }
    
  /**
   * @return true is highlighting has to be performed. 
   */  
  public final boolean on()
    { return _on; }
    
  /**
   * Sets the highlighting status to <i>newState</i>.
   * @param newState true if the highlighting factor is enabled.
   */  
  public final void on(boolean newState)
    { _on = newState; }
}
