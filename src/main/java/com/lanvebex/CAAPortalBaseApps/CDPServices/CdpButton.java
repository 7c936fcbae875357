package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.base.awt.CATOvalButton;

/**
 * Defines an oval button.
 */
public class CdpButton extends CATOvalButton
{
	/**
	 * Instantiates a button.
	 * @param name Button text.
	 */
	public CdpButton(String name)
	{
		// The false flag is passed unchanged to CATOvalButton.
		super(name,false);
	}
}
