/*
 * Tree-node browser command firing the impacted-by event rather than impacts-on.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class OpenImpactedByFromTreeCommand extends OpenImpactsOnFromTreeCommand 
{
	/**
	 * Constructor
	 */
	public OpenImpactedByFromTreeCommand() {
		super();
		impactsOn = false;
	}

}
