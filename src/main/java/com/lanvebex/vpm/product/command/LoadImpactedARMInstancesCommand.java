/*
 * Runs its superclass's ARM loading flow with the string VDPInstanceGetFTAsFromIIs, tracing under
 * its own trace instance.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;

public class LoadImpactedARMInstancesCommand extends AbstractARMLoadingCommand {

	public LoadImpactedARMInstancesCommand() {
		trace = Trace.getInstance("ARM Load Impacted");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.Command#start()
	 */
	public void start() {
		startCommand("VDPInstanceGetFTAsFromIIs");
	}
}
