package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

/**
* Command expanding the current node of the graph along its symmetric links.
*/
public class ExpandSymmLinksGraphCommand extends WICommand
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
    WITrace.println("++++++++++  ExpandSymmLinksGraphCommand:  doCommand  ++++++++++",5);
   
    WICATlet l_wcatlet = (WICATlet)getMasterCATlet();
    WIGraphNode l_wignode = (WIGraphNode)((l_wcatlet.getGraphModel().getCurrentNode()));
    // Passing true expands along symmetric links. This is the only difference from
    // ExpandLinksGraphCommand.
    l_wcatlet.getGraphCATlet().expandGraphNode(l_wignode, true);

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
