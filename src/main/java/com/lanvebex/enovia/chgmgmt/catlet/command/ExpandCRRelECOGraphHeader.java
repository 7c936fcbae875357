/*
 * Command header that gets graph node selection events through its GraphSelectionDependentHeader
 * base, and marks itself valid and enabled on each such event.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEvent;

public class ExpandCRRelECOGraphHeader extends GraphSelectionDependentHeader
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  
  /** Enables the command once a graph node is selected.
  */
  public void graphNodeSelected(GraphNodeSelectedEvent graphNodeSelectedEvent) 
  {
    ECOTrace.println("++++++++++ ExpandCRRelECOGraphHeader is called!!!  ++++++++++",5); 
    // The returned node is discarded, so any selection enables the command, whichever node it is.
    graphNodeSelectedEvent.getSelectedNode();       
    ECOTrace.println("Selected node obtained",5); 
    this.setValid(true);
    this.setEnabled(true);
  }                                                                          
}
