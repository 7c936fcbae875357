package com.lanvebex.catweb.misc.panel;

/**
 * Panel drawn with a border of the given relief (see the RELIEF_ and WIN95_ constants); the
 * drawing is the one of com.lanvebex.catweb.base.awt.BorderPanel.
 */
public class BorderPanel extends com.lanvebex.catweb.base.awt.BorderPanel
{
	public BorderPanel()
	{
		super();
	}

	public BorderPanel(int relief)
	{
		super(relief);
	}
}
