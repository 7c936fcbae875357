/*
 * Command header for loading impacting instances; all its behavior comes from the ARM loading
 * header base.
 */
package com.lanvebex.vpm.product.command;

public class LoadImpactingInstancesCommandHeader extends AbstractARMLoadingCommandHeader
{
	public LoadImpactingInstancesCommandHeader()
	{
		// by default command Invalid
		setValid(false);
	}
}
