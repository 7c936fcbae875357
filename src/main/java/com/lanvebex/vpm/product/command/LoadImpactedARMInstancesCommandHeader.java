/*
 * Header for the load impacted ARM instances command; it starts invalid.
 */
package com.lanvebex.vpm.product.command;

public class LoadImpactedARMInstancesCommandHeader extends AbstractARMLoadingCommandHeader {

	public LoadImpactedARMInstancesCommandHeader() {
		super();	
		setValid(false);
	}

}
