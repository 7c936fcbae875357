package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

/**
* Header of the command expanding a graph node along its links.
* <br><b>Roles:</b><br/> 
* This header is dependent on the graph selection and enables the command once a node is selected.
*/
public class ExpandLinksGraphHeader extends GraphSelectionDependentHeader
{
  private Trace WITrace = Trace.getInstance("ActionTrace");

  /**
	* This method is called whenever a node is selected
	*
	* @param   p_event    the graph selection event containing the node selected
	*/
  public void graphNodeSelected( final GraphNodeSelectedEvent  p_event )
    {
      WITrace.println("++++++++++ ExpandLinksGraphHeader is called!!!  ++++++++++",5);
      // The result is discarded. Every selection enables the command, whatever the node type.
      p_event.getSelectedNode();
      WITrace.println("Selected node obtained",5);
	
	this.setValid(true);
	this.setEnabled(true);
  
    }

}
