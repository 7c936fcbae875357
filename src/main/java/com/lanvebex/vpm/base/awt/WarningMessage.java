/*
 * MessageBox subclass that fixes the message type to a warning and the dialog title to the
 * Messages_Warning widget string.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows a warning message with a single OK button as soon as it is constructed.
 */
public class WarningMessage extends MessageBox
{
	/**
	 * @param message the warning shown
	 * @param parent the component the dialog is centered on
	 */
	public WarningMessage(String message, Component parent)
	{
		// The title is looked up through BaseLanguage's widget strings; the parent decides where
		// the dialog appears.
		super(JOptionPane.WARNING_MESSAGE, BaseLanguage.getWidgetsString("Messages_Warning"), message, parent);
	}
}
