package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Class for GCO command header
 * 
 * @see PCoSelectionHeader
 */
public class PCOHeader extends PCoSelectionHeader
{
    public PCOHeader()
    {
    }
    
    /**
     * Method for validating the node. On a node selection event the header stays valid
     * only if the selected node is a generic component.
     * 
     * @param oEvent The GCO node event
     */
    public void productComponentActionPerformed(VpmNodeEvent  oEvent )
    {
        // The superclass sets validity from the selection count first, so the type check here can
        // only narrow it.
        super.productComponentActionPerformed(oEvent);
        
        if (isValid() && oEvent.getType() == VpmNodeEvent.NODE_SELECTED)
        {
            VpmCorbaNode corbaNode = (VpmCorbaNode)(oEvent.getVpmNode());
            if (corbaNode.getNode() != null)
            {
                // Only a generic component node keeps the header valid on event 10.
                if (corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp"))
                    setValid(true);
                else
                    setValid(false);
            } else
                setValid(false);
        }
    } 
}
