/*
 * Base for command headers that react to graph node selection. Setting the master CATlet also
 * subscribes the header to that CATlet's graph model, and cleanup unsubscribes it again. Each
 * subclass decides in graphNodeSelected what a selection does to the header.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.GraphModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener;

/**
 * Base class implementation for all Command Headers depending on Graph selections.
 */
public abstract class GraphSelectionDependentHeader extends CmdHeader implements GraphNodeSelectedEventListener
{
  public void setMasterCATlet(ICATlet CATlet)
  {
    super.setMasterCATlet(CATlet);
    // Must run after super.setMasterCATlet, because getGraphModel reads the master CATlet that
    // call stores.
    getGraphModel().addGraphNodeSelectedEventListener(this);
  }

  public abstract void graphNodeSelected(GraphNodeSelectedEvent graphNodeSelectedEvent);

  public void cleanup()
  { 
    getGraphModel().removeGraphNodeSelectedEventListener(this);
  }

  protected final GraphModel getGraphModel()
  {
    // Requires the master CATlet to be an ECOCATlet; any other type throws ClassCastException
    // here.
    return((ECOCATlet)getMasterCATlet()).getGraphModel();
  }
}
