package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Header whose command is valid only after a product class event of type 102.
 */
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
			case 20:
			case 103:
			case 104:
			case 105:
			case 106:
				setValid(false);
				break;
			case 102:
				setValid(true);
				break;
			default:
				setValid(false);
				break;
		}
	}
}
