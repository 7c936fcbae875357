/*
 * Command that, when started, takes the current node of the master CATlet's graph model and has
 * the graph CATlet expand that node along the "V506eco_link" relation. It then fires an UNSELECTED
 * event so the command ends at once. Only initialize, start and stop do work; the other lifecycle
 * methods are empty and isDeletable returns false.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOGraphNode;

/**  Expands the current graph node along the "V506eco_link" relation
 */

public class ExpandHRRelECOGraphCommand extends Command
{
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  
  public void initialize()
  {
    ECOTrace.println("********** ExpandHRRelECOGraphCommand.initialize() **********",5);
  }

  /**
   * Called when the command is fired. Expands the current node with the relation.
   */
  public void start()
  {
    ECOTrace.println("********** ExpandHRRelECOGraphCommand.start() **********",5);
    // Throws ClassCastException unless the master CATlet is an ECOCATlet.
    ECOCATlet ECOCat = (ECOCATlet)getMasterCATlet();
    ECOGraphNode currentNode = (ECOGraphNode)ECOCat.getGraphModel().getCurrentNode();
    ECOCat.getGraphCATlet().expandGraphNode (currentNode,"V506eco_link");
    
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
  
  public void stop()
  {
    ECOTrace.println("********** ExpandHRRelECOGraphCommand.stop() **********",5);
  }

  public void suspend()
  {

  }

  public void resume()
  {

  }

  public boolean isDeletable()
  {
    return false;
  }

  public void cleanup()
  {

  }
}
