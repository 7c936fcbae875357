/*
 * Enables the links-graph command only when the selected node is an ENOVIA_AFLAction or the
 * WI_LINK_ROOT container, the two cases ShowWILinksGraphCommand handles. Valid and enabled are set
 * from one flag on every selection event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class ShowWILinksGraphHeader
        extends TreeSelectionDependentHeader
{

    private Trace WITrace = Trace.getInstance("ActionTrace");


    public void wiTreeNodeSelected(WITreeSelectionEvent evt)
    {

        WITrace.println("++++++++++ ShowWILinksGraphHeader is called!!!  ++++++++++",5);

        WITreeNode n = evt.getSelectedNode();
        String s = n.getType();
        WITrace.println("The node type is " + s,5);

        while (!n.getType().equals("ENOVIA_AFLAction") && n.getParent() != null)
            n = (WITreeNode) n.getParent();

        // The test looks at the selected node itself. Example: WI_LINK_ROOT gives true, while a
        // link node below an action gives false.
        boolean b = evt.getSelectedNode().getType().equals("ENOVIA_AFLAction") || evt.getSelectedNode().getType().equals("WI_LINK_ROOT");

        this.setValid(b);
        this.setEnabled(b);
    }
}
