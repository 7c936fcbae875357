package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * DistributeEffectivityHeader class disables/enables the header button of DistributeEffectivity command based on ECO connection status
 * 
 */
public class DistributeEffectivityHeader extends TreeSelectionDependentHeader {

    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    /**
     * This is called when a tree node is selected
     * 
     * @param event
     *            the tree selection event
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
        ECOTrace.println("++++++++++ DistributeEffectivityHeader is called!!!  ++++++++++", 5);

        ECOTreeNode node = event.getSelectedNode();
        boolean bconnect = false;
        String parentType = node.getType();
        ECOTrace.println("The node type is " + parentType, 5);

        bconnect = false;
        // This walks up from the selected node to the nearest ENOVIA_ECO ancestor. At the tree
        // root node becomes null and the loop stops.
        while (!parentType.equals("ENOVIA_ECO")) {
            node = (ECOTreeNode) node.getParent();

            // Connect to ECO
            if (node != null) {
                parentType = node.getType();
            } else {
                break;
            }
        }

        // Look at ECO
        if (event.getSelectedNode().getType().equals("ENOVIA_ECO")) {
            if ((node.getStringValue("C508_isReleased")).equalsIgnoreCase("TRUE")) { // if ECO is non-modifiable
                bconnect = false;
            } else {
                bconnect = true;
            }
        }

        // Enable/Disable button
        setEnabled(bconnect);
        setValid(bconnect);

    }
}
