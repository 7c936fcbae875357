/*
 * Runs the server command VDPLoadImpactingInstancesReferencedByFTA through the inherited
 * startCommand, logging under its own trace channel.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;

public class LoadImpactingInstancesCommand extends AbstractARMLoadingCommand {
    
    public LoadImpactingInstancesCommand() {
        trace = Trace.getInstance("ARM Load Impacting");
    }
    
    public void start() {
        startCommand("VDPLoadImpactingInstancesReferencedByFTA");
    }
}
