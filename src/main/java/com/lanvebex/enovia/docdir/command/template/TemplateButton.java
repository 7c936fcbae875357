/*
 * An AWT button that holds an optional TemplateIcon and, when constructed, registers a new
 * TabbedButtonListener for actions and a TabbedButtonMouseListener for mouse events.
 */
package com.lanvebex.enovia.docdir.command.template;

import java.awt.Button;

public class TemplateButton extends Button{
	private TemplateIcon icon;
	public TemplateButton(String label) {
		super(label);
		addActionListener(new TabbedButtonListener());
		addMouseListener(new TabbedButtonMouseListener());

	}
	public void setIcon(TemplateIcon icon)
	{
		this.icon = icon;
	}
	public TemplateIcon getIcon()
	{
		return this.icon;
	}
	
}
