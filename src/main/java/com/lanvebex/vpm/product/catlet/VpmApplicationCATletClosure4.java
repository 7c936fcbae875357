/*
 * Command selector tied to one AssociateActionCommand. On an UNSELECTED event it shuts the command
 * down by calling stop, then cleanup, then clearing its master catlet.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.product.command.AssociateActionCommand;

/**
 * Selector associated to AssociateActionCommand.
 */
class VpmApplicationCATletClosure4 extends CommandSelector
{
	private final AssociateActionCommand cmd;
	
	private final VpmApplicationCATlet owner;
	
	
	/**
	 * constructor
	 */
	VpmApplicationCATletClosure4(VpmApplicationCATlet vaCATlet,AssociateActionCommand _cmd)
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
		
		// Events in any other state only produce the first trace line.
		if (evt.getState() == CommandEvent.UNSELECTED)
    	{
			VpmApplicationCATlet.VPMAppCATletTrace.println("commandUnselected()::CommandEvent.UNSELECTED");
			
			cmd.stop();		
			cmd.cleanup();
	        // The master catlet is detached only after stop and cleanup have run, so both can
	        // still use it.
	        cmd.setMasterCATlet(null);			
		} 		
	}
}
