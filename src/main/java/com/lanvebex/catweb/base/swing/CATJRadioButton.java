/*
 * Subclasses JRadioButton without adding behaviour; its seven constructors forward text, icon and
 * selection state to the matching JRadioButton constructor.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;

/**
 * CATJRadioButton is just an extension of javax.swing.JRadioButton
 */
public class CATJRadioButton extends javax.swing.JRadioButton 
{
	public CATJRadioButton()
	{
		super();
	}

	public CATJRadioButton(Icon icon)
	{
		super(icon);
	}

	/**
	 * The selected flag only sets the initial state; grouping with other buttons still needs a
	 * ButtonGroup.
	 */
	public CATJRadioButton(Icon icon, boolean selected)
	{
		super(icon, selected);
	}

	public CATJRadioButton(String text)
	{
		super(text);
	}

	public CATJRadioButton(String text, boolean selected)
	{
		super(text, selected);
	}

	public CATJRadioButton(String text, Icon icon)
	{
		super(text, icon);
	}

	public CATJRadioButton(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
	}
}
