/*
 * Inherits enablement: disabled until a non-relation tree node is selected.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class OpenImpactedByFromTreeCommandHeader extends OpenImpactsOnFromTreeCommandHeader 
{
	/**
	 * Constructor
	 */
	public OpenImpactedByFromTreeCommandHeader() 
	{

		super();
	}

}
