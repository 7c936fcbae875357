/*
 * Renders a graph link as a node whose label shows the direction with arrows. Its background is
 * always the dialog color, and it can never become selected.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Color;

public class VPM1ImpactGraphLinkRenderer extends
        VPM1ImpactGraphNodeRenderer {
    private boolean ImpactedBy = true;

    public VPM1ImpactGraphLinkRenderer(PSNTreeNode psnTreeNode,
                                       boolean impactedBy) {
        super(psnTreeNode);
        myType = LINK;
        ImpactedBy = impactedBy;
        // The superclass constructor already calls this override before ImpactedBy is assigned,
        // while the field still holds false. That first label therefore always has the "<<< "
        // form, and this call recomputes it with the real direction.
        updateLabel();

        // The color passed here is ignored, because the override below always applies the dialog
        // background.
        setBGColor(new Color(0, 0, 0));

    }

    public void updateLabel() {
        String label = "";
        if (_psnTreeNode != null) {
            if (ImpactedBy)
                label = this._psnTreeNode.getAlias() + " >>>";
            else
                label = "<<< " + this._psnTreeNode.getAlias();
            setLabel(label);
        } else {
            setLabel("");
        }
    }

    public void setBGColor(Color BGColor) {
        // link background always uses the dialog background color
        setColor(PortalColors.getColor("Dialog.Background"));
    }

    public void setSelected(boolean btn) {
        // Whatever value is requested, a link stays unselected.
        super.setSelected(false);
        return;
    }
    
    
}
