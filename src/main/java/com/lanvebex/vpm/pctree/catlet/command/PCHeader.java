package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * The header is valid only for root product classes and for product class event type 103.
 */
public class PCHeader extends ProductClassHeader
{
/**
     * This is called when the "master" catlet has been set.
     *
     * @param catlet ICATlet: The master CATlet of the command
     */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);

		// The defaultPC value is set by the superclass when the master catlet is set, so it is
		// checked only after that call.
		if(defaultPC!=null)
		{

//	If the product class selected is a root Object (i.e. type="ENOVIA_VPMProductClass") then
// the PC command header is set as valid else it is invalid


			if(defaultPC.getNode().Type.equals("ENOVIA_VPMProductClass"))
				setValid(true);
			else
				setValid(false);
		}
		else
		{
			setValid(false);
		}
	}

	/**
	 * Sets the command to valid or invalid depending on the event type
     * @param evt VpmNodeEvent: Product class event
	 */
	public void productClassActionPerformed(VpmNodeEvent	evt)
	{
		// Every other event type invalidates the command.
		if(evt.getType()==VpmNodeEvent.PC_SELECTED)
		{
			setValid(true);
		}
		else
		{
			setValid(false);
		}
	}
}
