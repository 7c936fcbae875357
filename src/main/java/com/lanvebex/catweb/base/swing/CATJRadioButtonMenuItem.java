/*
 * Subclasses JRadioButtonMenuItem without adding behaviour; its seven constructors forward text,
 * icon and selection state to the matching superclass constructor.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

/**
 * CATJRadioButtonMenuItem is just an extension of javax.swing.JRadioButtonMenuItem
 */
public class CATJRadioButtonMenuItem extends JRadioButtonMenuItem
{
	/**
	 * Creates an unselected item with no text or icon.
	 */
	public CATJRadioButtonMenuItem()
	{
		super();
	}

	public CATJRadioButtonMenuItem(Icon icon)
	{
		super(icon);
	}

	public CATJRadioButtonMenuItem(String text)
	{
		super(text);
	}

	public CATJRadioButtonMenuItem(String text, Icon icon)
	{
		super(text, icon);
	}

	/**
	 * The selected flag only sets the initial state; mutual exclusion between items needs a
	 * ButtonGroup.
	 */
	public CATJRadioButtonMenuItem(String text, boolean selected)
	{
		super(text, selected);
	}

	public CATJRadioButtonMenuItem(Icon icon, boolean selected)
	{
		super(icon, selected);
	}

	public CATJRadioButtonMenuItem(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
	}
}
