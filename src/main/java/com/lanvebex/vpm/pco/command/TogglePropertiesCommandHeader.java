/*
 * Header for the properties toggle that starts disabled and listens to the component model once
 * attached to a CATlet; a node-selected event marks the command valid, and no code in this class
 * makes it invalid again.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

public class TogglePropertiesCommandHeader extends CmdHeader
implements productComponentEventListener
{
    public TogglePropertiesCommandHeader()
    {
        super();
        setEnabled(false);      
    }

    public void setMasterCATlet(ICATlet iCATlet)
    {
        super.setMasterCATlet(iCATlet); 
        PCoCATlet tlet = (PCoCATlet) getMasterCATlet();
        tlet.getProductComponentModel().addProductComponentEventListener(this);
    }


    public void cleanup()
    {
        super.cleanup();
    }

    //===================================================================
    // The constraint SELECTION if a Product Component is selected than
    // the command is valid
    //===================================================================
    public void productComponentActionPerformed(VpmNodeEvent event)
	{
	    // Other event types, deselection included, leave validity unchanged.
	    switch (event.getType())
        {
            case VpmNodeEvent.NODE_SELECTED:
                setValid(true);
                break;

            default:

            break;
        }
	}
}
