package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;

/**
 * Command header.
 */
public class ClashManagerCmdHeader extends ObjectManagerCmdHeader
{

	/**
	* Define the trace for this manager
	*/
	private static final Trace TRACE = 
		Trace.getInstance("ClashManagerCmdHeaderTrace");

	/**
	* Used to the activate the ClashManagerCmd when some structure/instances are
	* selected in PE
	*/
	public void InstanceSelected(InstanceSelectedEvent evt)
	{
		// Marks the command valid as soon as any instance is selected in PE; the selection itself
		// is not checked here.
		TRACE.println("ClashManagerCmdHeader.InstanceSelected(): IN");
		
     	//When an element is selected in the PE CATlet, the command is now valid.
	   	this.setValid(true);
		
		TRACE.println("ClashManagerCmdHeader.InstanceSelected(): OUT");
	}
}
