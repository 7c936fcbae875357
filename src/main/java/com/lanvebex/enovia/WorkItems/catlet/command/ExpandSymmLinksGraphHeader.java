package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

/**
* Header of the command expanding a graph node along its symmetric links.
* <br><b>Roles:</b><br/> 
* This header is dependent on the graph selection and enables the command once a node is selected.
*/
public class ExpandSymmLinksGraphHeader extends GraphSelectionDependentHeader
{

  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
	* This method is called whenever a node is selected
	*
	* @param   p_event    the graph selection event containing the node selected
	*/
  public void graphNodeSelected( final GraphNodeSelectedEvent  p_event )
    {
      WITrace.println("++++++++++ ExpandSymmLinksGraphHeader is called!!!  ++++++++++",5);
      // The result is discarded. Any selected node enables the command.
      p_event.getSelectedNode();
      WITrace.println("Selected node obtained",5);
	
	this.setValid(true);
	this.setEnabled(true);
  
    }

}
