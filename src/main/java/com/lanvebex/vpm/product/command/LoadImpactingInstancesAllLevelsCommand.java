/*
 * Runs the same ARM loading flow as its superclass with the string
 * VDPLoadImpactingInstancesReferencedByFTA, with loadAllLevels switched on in the constructor.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;

public class LoadImpactingInstancesAllLevelsCommand extends AbstractARMLoadingCommand {

	public LoadImpactingInstancesAllLevelsCommand() {
		super();
	
		trace = Trace.getInstance("ARM Load Impacting");
		loadAllLevels = true;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.Command#start()
	 */
	public void start() {
		startCommand("VDPLoadImpactingInstancesReferencedByFTA");
	}
}
