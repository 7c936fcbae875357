/*
 * Command header that is valid only after a PRC_SELECTED product class event; every other event
 * type, listed or not, makes it invalid.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class PRCCommandHeader extends ProductClassHeader
{
	public PRCCommandHeader()
	{
		super();
	}

	public void productClassActionPerformed(VpmNodeEvent evt)
	{
		// Only event type 102 makes the command valid
		switch (evt.getType())
		{
			case VpmNodeEvent.NODE_UNSELECTED:
			case VpmNodeEvent.PC_SELECTED:
			case VpmNodeEvent.CV_SELECTED:
			case VpmNodeEvent.CH_SELECTED:
			case VpmNodeEvent.PS_SELECTED:
				// These listed cases give the same result as the default branch.
				setValid(false);
				break;
			case VpmNodeEvent.PRC_SELECTED:
				setValid(true);
				break;
			default:
				setValid(false);
				break;
		}
	}
}
