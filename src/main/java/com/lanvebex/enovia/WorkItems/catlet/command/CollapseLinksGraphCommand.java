/*
 * Collapses whichever node is current in the catlet's graph model by handing it to the graph
 * catlet. CollapseLinksGraphHeader offers the command only for expanded nodes.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

public class CollapseLinksGraphCommand extends WICommand
{

    private Trace WITrace = Trace.getInstance("ActionTrace");

    public void doCommand()
    {

        WITrace.println("++++++++++  CollapseLinksGraphCommand:  doCommand  ++++++++++", 5);
        WICATlet catlet = (WICATlet) getMasterCATlet();
        // The current node is cast to WIGraphNode, so the graph model must hold one here.
        WIGraphNode currentNode = (WIGraphNode) catlet.getGraphModel().getCurrentNode();

        catlet.getGraphCATlet().collapseGraphNode(currentNode);
    }

    public boolean isDeletable() {
        return false;
    }
}
