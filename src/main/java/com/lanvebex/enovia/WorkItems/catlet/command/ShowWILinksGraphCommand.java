/*
 * Shows the links graph for the current work item. It initialises the CATlet's graph, takes the
 * current tree node and steps up to the parent when that node is the WI_LINK_ROOT container. The
 * resulting node is then handed to the graph CATlet for display. The command is not deletable.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

public class ShowWILinksGraphCommand
        extends WICommand
{

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private WICATlet catlet;

    /**
     * Standard Constructor
     */
    public ShowWILinksGraphCommand()
    {
        super();
    }

    public void doCommand()
    {
        WITrace.println("++++++++++  ShowWILinksGraphCommand:  doCommand  ++++++++++",5);

        this.catlet = (WICATlet) getMasterCATlet();

        // initGraph runs before the node lookup so the graph CATlet is prepared before
        // displayGraph is reached.
        catlet.initGraph();

        WITreeSubModel treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode wiNode = treeSubModel.getCurrentNode();

        // Selecting the link container or its parent work item therefore shows the same graph;
        // ShowWILinksGraphHeader enables this command for exactly those two node types.
        if(wiNode.getType().equals("WI_LINK_ROOT"))
            wiNode = (WITreeNode) wiNode.getParent();

        //We display the graph  
        WITrace.println("&&&&&  ShowWILinksGraphCommand:  dumping node  &&&&&&",5);
        wiNode.dump();
        WITrace.println("&&&&&  ShowWILinksGraphCommand:  dumping node over &&&&&&",5);

        WITrace.println("[ShowWILinksGraphCommand:   calling display on Graph Catlet]",5);
        // false selects the non-symmetric display; ShowWISymmLinksGraphCommand passes true at this
        // point.
        catlet.getGraphCATlet().displayGraph(wiNode,false);
        WITrace.println("[ShowWILinksGraphCommand:   display on GraphCATlet called]",5);
    }

    public boolean isDeletable()
    {
        return false;
    }

}
