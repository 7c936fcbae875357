/*
 * Static dialog helpers that follow JOptionPane's own overloads. Each message and confirm overload
 * fills in defaults and ends in showOptionDialog, which builds a dialog that cannot be closed from
 * its title bar. Static methods are hidden, not overridden, so only calls made through
 * ENOVOptionPane use this version.
 */
package com.lanvebex.vpm.infra;

import java.awt.Component;
import java.awt.HeadlessException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ENOVOptionPane extends JOptionPane
{
	private static final long serialVersionUID = 1L;
	
	private ENOVOptionPane()
	{
		super();
	}

	public static void showMessageDialog(Component parentComponent, Object message) throws HeadlessException
	{
		// Message type 1 is INFORMATION_MESSAGE; the title comes from UIManager in the parent's
		// locale, or in the default locale when there is no parent.
		showMessageDialog(parentComponent, message, UIManager.getString("OptionPane.messageDialogTitle", (parentComponent == null) ? Locale.getDefault() : parentComponent.getLocale()), 1);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType) throws HeadlessException
	{
		showMessageDialog(parentComponent, message, title, messageType, null);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType, Icon icon) throws HeadlessException
	{
		// Option type -1 is DEFAULT_OPTION.
		showOptionDialog(parentComponent, message, title, -1, messageType, icon, null, null);
	}

	public static int showConfirmDialog(Component parentComponent, Object message) throws HeadlessException
	{
		// Option type 1 is YES_NO_CANCEL_OPTION.
		return showConfirmDialog(parentComponent, message, UIManager.getString("OptionPane.titleText"), 1);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) throws HeadlessException
	{
		// Message type 3 is QUESTION_MESSAGE.
		return showConfirmDialog(parentComponent, message, title, optionType, 3);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) throws HeadlessException
	{
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon) throws HeadlessException
	{
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, null, null);
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object options[], Object initialValue) throws HeadlessException
	{
		JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
		pane.setComponentOrientation(((parentComponent == null) ? getRootFrame() : parentComponent).getComponentOrientation());
		JDialog dialog = pane.createDialog(parentComponent, title);
		// the dialog cannot be closed from its title bar
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pane.selectInitialValue();
		// Blocks until the user picks a value.
		dialog.setVisible(true);
		dialog.dispose();
		Object selectedValue = pane.getValue();
		// Returns -1 when nothing was chosen. Without an options array, the chosen Integer is
		// returned. Otherwise the index of the first option equal to the chosen value is returned,
		// and -1 if none matches.
		if (selectedValue == null)
			return -1;
		if (options == null)
			if (selectedValue instanceof Integer)
				return ((Integer) selectedValue).intValue();
			else
				return -1;
		for (int counter = 0; counter < options.length; counter++)
			if (options[counter].equals(selectedValue))
				return counter;
		return -1;
	}
	
	
}
