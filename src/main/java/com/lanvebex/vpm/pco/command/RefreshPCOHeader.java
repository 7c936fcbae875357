/*
 * Narrows the refresh command's validity to selected nodes of two specific types; the selection
 * header base class decides first.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class RefreshPCOHeader extends PCoSelectionHeader {
    public RefreshPCOHeader() {
            }

    public void productComponentActionPerformed(VpmNodeEvent e) {
        super.productComponentActionPerformed(e);
        // Rechecks only when the base class left the header valid, so an invalid header is never
        // revived here; a selected node with no underlying data makes it invalid.
        if ((isValid() == true) && (e.getType() == VpmNodeEvent.NODE_SELECTED)) {
            VpmCorbaNode vpmNode = (VpmCorbaNode)e.getVpmNode();
            if (vpmNode.getNode() != null) {
                if (vpmNode.getNode().Type.equals("ENOVIA_V508GenericComp") || vpmNode.getNode().Type.equals("ENOVIA_VPMProductRootClass")) {
                    this.setValid(true);
                } else {
                    this.setValid(false);
                }
            } else {
                this.setValid(false);
            }
        }
    }
}
