/*
 * Wraps the expandable text component so that its "OK" action can be turned off; every other
 * action command is always passed to the superclass.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJExpandableText;

import java.awt.event.ActionEvent;

public class ExpandableText extends com.lanvebex.catweb.base.swing.CATJExpandableText
{
	private boolean OKButtonFunctional = true;

	// ---------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public ExpandableText (int col)
	{

		super (col);
	}

	// ---------------------------------------------------------------------------
	/**
	 * Action event processing.
	 */
	public void actionPerformed (ActionEvent e)
	{
		// The "OK" command reaches the superclass handler only while OKButtonFunctional is true,
		// so calling setOKButtonFunctional(false) makes OK do nothing.
		if (e.getActionCommand ().equals ("OK"))
		{
			if (OKButtonFunctional)
			{
				super.actionPerformed (e);
			}
		}
		else super.actionPerformed (e);
	}

	// ---------------------------------------------------------------------------
	/**
	 * Sets if the OK button is functional
	 */
	public void setOKButtonFunctional (boolean value)
	{
		OKButtonFunctional = value;
	}
}
