/*
 * Command selector bound to one SelectCurrentAction. When that command reports UNSELECTED, the
 * selector stops it, cleans it up and detaches it from its master catlet, in that order.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.product.command.SelectCurrentAction;

/**
 * Selector associated to the Select Current command.
 */
class VpmApplicationCATletClosure3 extends CommandSelector
{
	private final SelectCurrentAction cmd;

	private final VpmApplicationCATlet owner;


	/**
	 * constructor
	 */
	VpmApplicationCATletClosure3(VpmApplicationCATlet vaCATlet,SelectCurrentAction _cmd)
	{
		owner 	= vaCATlet;
		cmd		= _cmd;
	}

	/**
	 * when we unselect, we stop, cleanup and remove reference
	 */
	public void commandUnselected(CommandEvent evt)
	{
		VpmApplicationCATlet.VPMAppCATletTrace.println("commandUnselected()");

		// Other states delivered here are traced but otherwise ignored.
		if (evt.getState() == CommandEvent.UNSELECTED)
		{
			VpmApplicationCATlet.VPMAppCATletTrace.println("commandUnselected()::CommandEvent.UNSELECTED");

			cmd.stop();
			cmd.cleanup();
			// The master catlet is cleared last, so stop and cleanup can still reach it.
			cmd.setMasterCATlet(null);
		}
	}

}
