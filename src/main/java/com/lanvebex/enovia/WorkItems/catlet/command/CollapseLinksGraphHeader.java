/*
 * Keeps its command valid and enabled exactly while the selected graph node is expanded.
 * CollapseLinksGraphCommand then collapses that node.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;

public class CollapseLinksGraphHeader extends GraphSelectionDependentHeader 
{

    private Trace WITrace = Trace.getInstance("ActionTrace");

    public CollapseLinksGraphHeader()
    {
    }

    public void graphNodeSelected(GraphNodeSelectedEvent e)
    {
        WITrace.println("++++++++++ CollapseLinksGraphHeader is called!!!  ++++++++++", 5);
        GraphNode selectedNode = e.getSelectedNode();
        WITrace.println("Selected node obtained", 5);
        // A collapsed node disables the command, so collapse is offered only for a node that is
        // currently expanded.
        boolean isExpanded = selectedNode.isExpanded();
        setValid(isExpanded);
        setEnabled(isExpanded);
    }

}
