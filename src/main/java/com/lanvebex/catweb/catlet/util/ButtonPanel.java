/*
 * Builds the single-button row for the broken-links dialog; the close button sends its clicks
 * directly to the dialog, which acts as its action listener.
 */
package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.awt.CATOvalButton;

import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * Used as a button panel for the Broken Links Dialog.
 */
class ButtonPanel extends Panel  
{
	private final String btnClose = ViewerLanguage.getWidgetsString("CloseButtonTitle");
	
	public ButtonPanel(BrokenLinksDialog dialog, CATOvalButton ok) 
	{
		CATOvalButton closeButton = new CATOvalButton(btnClose, false);
		closeButton.addActionListener(dialog);
		setLayout(new FlowLayout());
		add(closeButton);
	}
}
