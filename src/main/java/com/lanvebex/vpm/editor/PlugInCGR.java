/*
 * Turns send-as-CGR on; this must come after super(), because that constructor turns it off.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.editor.model.EditorModel;

public final class PlugInCGR extends PlugIn
{
  /**
   * constructor
   */
  public PlugInCGR() 
  {
     super();

     EditorModel.activateSendToCATIAAsCGR();
  }
}
