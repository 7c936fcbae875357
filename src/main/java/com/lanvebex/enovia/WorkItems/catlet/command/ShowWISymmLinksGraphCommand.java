/*
 * Shows the symmetric links graph for the current work item. It initialises the CATlet's graph,
 * takes the current tree node and replaces a WI_LINK_ROOT container with its parent work item.
 * That node goes to the graph CATlet with true as the display flag. The command is not deletable.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

public class ShowWISymmLinksGraphCommand
        extends WICommand
{

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private WICATlet catlet;

    /**
     * Standard Constructor
     */
    public ShowWISymmLinksGraphCommand()
    {
        super();
    }

    public void doCommand()
    {


        WITrace.println("++++++++++  ShowWISymmLinksGraphCommand:  doCommand  ++++++++++",5);

        this.catlet = (WICATlet) getMasterCATlet();

        // The graph is initialised before the node lookup, so displayGraph below works on a
        // prepared graph CATlet.
        catlet.initGraph();

        WITreeSubModel treeSubModel = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode wiNode = treeSubModel.getCurrentNode();

        // Lets the link container stand for its owning work item, matching the two node types
        // ShowWISymmLinksGraphHeader accepts.
        if(wiNode.getType().equals("WI_LINK_ROOT"))
            wiNode = (WITreeNode) wiNode.getParent();

        //We display the graph  
        WITrace.println("&&&&&  ShowWISymmLinksGraphCommand:  dumping node  &&&&&&",5);
        wiNode.dump();
        WITrace.println("&&&&&  ShowWISymmLinksGraphCommand:  dumping node over &&&&&&",5);

        WITrace.println("[ShowWISymmLinksGraphCommand:   calling display on Graph Catlet]",5);
        // true requests the symmetric display; ShowWILinksGraphCommand passes false instead.
        catlet.getGraphCATlet().displayGraph(wiNode,true);
        WITrace.println("[ShowWISymmLinksGraphCommand:   display on GraphCATlet called]",5);
        return;

    }

    public boolean isDeletable()
    {
        return false;
    }

}
