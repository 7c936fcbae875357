/*
 * Enables its command only when the selected tree node is an action, an associated-product root or
 * an associated product, and the action above it is not completed. On each selection it climbs to
 * the nearest ENOVIA_AFLAction ancestor and reads that node's C508_isCompleted value.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class AssociateProductContextsHeader extends TreeSelectionDependentHeader {

    private Trace WITrace = Trace.getInstance("ActionTrace");

    public void wiTreeNodeSelected(WITreeSelectionEvent e) {
        WITrace.println("++++++++++ AssociateProductContextsHeader is called!!!  ++++++++++", 5);
        WITreeNode node = e.getSelectedNode();
        String nodeType = node.getType();
        WITrace.println("The node type is " + nodeType, 5);
        // walk up to the enclosing action node (or the root)
        WITreeNode actionNode = node;
        // With no action ancestor, the loop stops at the root, and the completion flag is then
        // read from the root.
        while (!actionNode.getType().equals("ENOVIA_AFLAction") && actionNode.getParent() != null)
        {
            actionNode = (WITreeNode) actionNode.getParent();
        }

        boolean isvalid = false;
        // Any other node type leaves the command invalid and disabled. Only the exact value "TRUE"
        // counts as completed.
        if((e.getSelectedNode().getType().equals("WI_ASSO_PROD_ROOT"))||(e.getSelectedNode().getType().equals("ENOVIA_AFLAction"))||(e.getSelectedNode().getType().equals("ENOVIA_AFLAssociatedProduct")))
         isvalid = !actionNode.getStringValue("C508_isCompleted").equals("TRUE");

        setValid(isvalid);
        setEnabled(isvalid);
    }

}
