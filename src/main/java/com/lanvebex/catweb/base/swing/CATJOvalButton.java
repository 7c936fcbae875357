package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.OvalButtonUI;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

/**
 * CATJOvalButton is a class that specializes javax.swing.JButton class in
 * order to draw an oval button.
 * <BR><B>Role:</B> This tool purpose is to provide a
 * graphical oval button.
 * <BR><B>Use:</B> Use it as a javax.swing.JButton.
 */
public class CATJOvalButton extends JButton 
{
	/**
	 * Create an oval button without any label
	 */
	public CATJOvalButton()
	{
		// An empty label, so only the oval is drawn.
		this("");
	}

	/**
	 * Create an oval button with the passed label
	 * @param label The label this button must display
	 */
	public CATJOvalButton(String label)
	{
		super(label);
		// Reinstalls the OvalButtonUI. The flags below switch off the standard border, fill and
		// rollover so that only the oval is painted.
		this.updateUI();
		this.setBorderPainted(false);
		this.setContentAreaFilled(false);
		this.setFocusPainted(true);
		this.setRolloverEnabled(false);
	}

	/**
	 * Always installs an OvalButtonUI, whatever UI is passed.
	 */
	public void setUI(ButtonUI ui)
	{
		// The argument is ignored; a new OvalButtonUI is created on every call.
		super.setUI(new OvalButtonUI());
	}

	/**
	 * Overriden the getInsets method because the standart one
	 * doesn't permit to correctly show this tool.
	 * @return Return these tools's insets
	 */
	public Insets getInsets()
	{
		// A fixed 6-pixel margin on every side, whatever the border says.
		return new Insets(6, 6, 6, 6);
	}
}
