/*
 * Keeps the transfer command's enabled state in step with the product component selection. The
 * header starts disabled and registers as a listener on the master catlet's product component
 * model when setMasterCATlet is called. After each selection or unselection event it re-checks the
 * whole selection.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

public class TransferCommandHeader extends CmdHeader
    implements productComponentEventListener
{
    public TransferCommandHeader()
    {
        setEnabled(false);
    }

    public void setMasterCATlet(ICATlet newMasterCATlet)
    {
        // The superclass call must come first so getMasterCATlet returns the new catlet, which the
        // cast requires to be a PCoCATlet.
        super.setMasterCATlet(newMasterCATlet);
        ((PCoCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
    }

	public void cleanup()
	{
		super.cleanup();
	}

    /**
     * Enables the command only while something is selected.
     *
     * @param e VpmNodeEvent
     */
    public void productComponentActionPerformed(VpmNodeEvent e)
	{
        switch (e.getType())
        {
            case VpmNodeEvent.NODE_SELECTED :
            case VpmNodeEvent.NODE_UNSELECTED:
                // Counts the full selection instead of trusting the event type, so unselecting one
                // of two nodes leaves the command enabled. Other event types change nothing.
                if(((PCoCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection().length > 0)
                    setEnabled(true);
                else
                    setEnabled(false);
        }
     }
}
