/*
 * Enables the symmetric-links graph command only when the selected node is an ENOVIA_AFLAction or
 * the WI_LINK_ROOT container, the cases its command resolves. Valid and enabled always receive the
 * same flag.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class ShowWISymmLinksGraphHeader
        extends TreeSelectionDependentHeader
{

    private Trace WITrace = Trace.getInstance("ActionTrace");


    public void wiTreeNodeSelected(WITreeSelectionEvent evt)
    {

        WITrace.println("++++++++++ ShowWISymmLinksGraphHeader is called!!!  ++++++++++",5);

        WITreeNode n = evt.getSelectedNode();
        String s = n.getType();
        WITrace.println("The node type is " + s,5);

        while (!n.getType().equals("ENOVIA_AFLAction") && n.getParent() != null)
            n = (WITreeNode) n.getParent();

        // Decided on the selected node only. Example: a WI_LINK_ROOT selection gives true, and any
        // child link node gives false.
        boolean b = evt.getSelectedNode().getType().equals("ENOVIA_AFLAction") || evt.getSelectedNode().getType().equals("WI_LINK_ROOT");

        this.setValid(b);
        this.setEnabled(b);
    }
}
