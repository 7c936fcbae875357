package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;

/**
 * This class manages the graphic state of GetUnaffiliatedGCOsCommand class, 
 * which instructs VPMProductHandler to get VPMReference(s) 
 * which are unaffiliated to the Generic Component Occurrence.
 * 
 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
 */
public class GetUnaffiliatedGCOsCommandHeader 
    extends SelectionPCoHeader {

    /**
     * Fires when the current selection has changed.
     * @param event current selection
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader
     */
    public void productComponentActionPerformed(VpmNodeEvent event) 
    {
        // Starts disabled, so any selection that fails the check disables the command.
        boolean isValid = false;

        switch(event.getType())
        {
        
        // Types 10 and 20 re-check the selection; other types leave the state unchanged.
        case VpmNodeEvent.NODE_SELECTED:
        case VpmNodeEvent.NODE_UNSELECTED:
            VpmApplicationCATlet tlet = (VpmApplicationCATlet) getMasterCATlet();
            
            /* Get unaffiliated part command is enabled only if there 
             * is only one selected GCO, at level 1.
             */
            if(tlet.getProductComponentModel().getAllSelection().length == 1 &&
                tlet.getProductComponentModel().getLastSelection().getNode().Level  == 1)                
            {
                isValid = true;
            }
            setValid(isValid);
            break;

        default : 
            break;
        }
    }
}
