package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

/**
* Command expanding the current node of the graph along its links.
*/
public class ExpandLinksGraphCommand extends WICommand
{

  /**
   * Trace channel shared with the other work-item commands.
   */
  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
   * This method performs the work.
   */
  public void doCommand()
  {
    // Expands the graph's current node. The false argument selects normal links, while the
    // symmetric-links command passes true.
    WITrace.println("++++++++++  ExpandLinksGraphCommand:  doCommand  ++++++++++",5);
    WICATlet l_wcatlet = (WICATlet)getMasterCATlet();
    // Assumes the graph has a current node of type WIGraphNode. The cast fails otherwise.
    WIGraphNode l_wignode = (WIGraphNode)((l_wcatlet.getGraphModel().getCurrentNode()));
    l_wcatlet.getGraphCATlet().expandGraphNode(l_wignode, false);

  }
  
  /**
   * This method returns a boolean indicating whether the command could be delete or not.
   * We return false here since the command may keep the selection itself (i.e. the
   * information is not maintained at a single place) i.e. if it is modal ({@see CATJModalCATlet})
   * or if it uses the "Next" button mechanism
   *
   * @return        false
   */
  public boolean isDeletable()
    {
	// Always false, so the command is never reported as deletable.
	return false;
    }
}
