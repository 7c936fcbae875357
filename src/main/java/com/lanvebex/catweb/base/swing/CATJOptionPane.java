package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.portal.PortalOptionPaneUI;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * CATJOptionPane is a class that extends the standart
 * swing JOptionPane in order to modify its dialog frame
 * thanks to a personalized PLAF provided with this tool.
 * <BR><B>Role:</B> Initialize some JOptionPane <u>static</u> dialog frames in
 * order to modify them.
 * <BR><B>Use:</B> When you want to use a static dialog frame
 * methods you must use CATJOptionPane tool
 * in order to have a better result and not use the JOptionPane methods.
 * In order to use this capability, you must directly use
 * the methods provided with this tool instead only if
 * the one you use in JOptionPane have their variants in
 * this tool to do the same things.
 * <BR><B>Note:</B> This tool is very similar to JOptionPane and can be easily used if you use JOptionPane
 * Not also that this tool completely modify its dialog boxes according to the methods used to initialize
 * their dialog's aspects.
 * @see com.lanvebex.catweb.base.swing.plaf.portal.PortalOptionPaneUI
 */

public class CATJOptionPane extends JOptionPane 
{
	/**
	 * Each constructor forwards to JOptionPane, whose constructor calls updateUI() and so the
	 * overridden setUI below, so every instance starts with a PortalOptionPaneUI.
	 */
	public CATJOptionPane()
	{
		super();
	}

	public CATJOptionPane(Object message)
	{
		super(message);
	}

	public CATJOptionPane(Object message, int messageType)
	{
		super(message, messageType);
	}

	public CATJOptionPane(Object message, int messageType, int optionType)
	{
		super(message, messageType, optionType);
	}

	public CATJOptionPane(Object message, int messageType, int optionType, Icon icon)
	{
		super(message, messageType, optionType, icon);
	}

	public CATJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options)
	{
		super(message, messageType, optionType, icon, options);
	}

	public CATJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
	}

	/**
	 * Set this tool UI to PortalOptionPaneUI defined according
	 * with swing PLAF requirements.
	 * @param ui Ignored; a PortalOptionPaneUI is always used
	 */
	public void setUI(javax.swing.plaf.OptionPaneUI ui)
	{
		// The passed UI is discarded on every call, including look and feel updates through
		// updateUI(), so the pane always keeps a PortalOptionPaneUI.
		super.setUI(PortalOptionPaneUI.createUI(this));
	}

	/**
	 * This method is used in order to ajust the preferred
	 * size according to the one the dialog frame has to
	 * be represent. This size is different from the one
	 * initialized by the JOptionPane needs if any; the basics.
	 */
	private void adjustPreferredSize()
	{
		// Grows the size computed by the installed UI by 5 pixels in width and 2 in height, e.g.
		// 300x120 becomes 305x122. Once set, the preferred size is fixed and no longer follows
		// later content changes, so this must run before createDialog packs the dialog.
		Dimension d = this.getPreferredSize();
		d.width += 5;
		d.height += 2;
		this.setPreferredSize(d);
	}

	/**
	 * Brings up an dialog box where the number of choices can
	 * be depending on the selectionValues array.  If initialSelectionValue is null, then the Look
	 * and Feel will choose one of the values as the default selection.
	 * @param parentComponent The parent component in order to initialize
	 * the modal property; parent component property
	 * @param message The message to set
	 * @param title The title the dialog frame will represent
	 * @param messageType The type of message to be displayed:
	 * ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
	 * QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon The Icon image to display
	 * @param selectionValues An array of Objects that gives the possible selections
	 * @param initialSelectionValue The value used to initialize the input field
	 * @return Return user's input, or null meaning the user canceled the input
	 */
	public static Object showInputDialog(Component parentComponent, Object message, 
		String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue)
	{
		// No options and no initial value are given, so the look and feel builds its own OK and
		// Cancel buttons.
		CATJOptionPane pane = new CATJOptionPane(message, messageType,
			CATJOptionPane.OK_CANCEL_OPTION, icon, null, null);
		pane.setWantsInput(true);
		pane.setSelectionValues(selectionValues);
		pane.setInitialSelectionValue(initialSelectionValue);
		// The size is measured and fixed here, once the input field or selection list is in.
		pane.adjustPreferredSize();
		javax.swing.JDialog dialog = pane.createDialog(parentComponent, title);
		// Runs after createDialog so the pane is already inside its dialog when focus goes to the
		// initial value.
		pane.selectInitialValue();
		// The dialog from createDialog is modal, so this call blocks until the user closes it.
		dialog.show();
		Object value = pane.getInputValue();
		// UNINITIALIZED_VALUE means no input was committed (Cancel or window closed), which
		// callers receive as null.
		if (value == UNINITIALIZED_VALUE)
			return null;
		else
			return value;
	}

	/**
	 * Brings up a dialog with a specified icon, where the initial
	 * choice is determined by the initialSelectionValue parameter and
	 * the number of choices is determined by the optionType parameter.
	 * @param parentComponent The parent component in order to initialize
	 * the modal property; parent component property
	 * @param message The message to display
	 * @param title The title the dialog frame will represent
	 * @param optionType The options to display in the pane:
	 * DEFAULT_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	 * @param messageType The type of message to be displayed:
	 * ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
	 * QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon The icon image to display
	 * @param options The array of initial choices to display
	 * @param initialValue The value used to initialize the input field
	 * @return The index of the chosen option, the selected option value
	 * when no options are given, or CLOSED_OPTION
	 */
	public static int showOptionDialog(Component parentComponent, Object message,
		String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue)
	{
		CATJOptionPane pane = new CATJOptionPane(message, messageType,
			optionType, icon, options, initialValue);
		pane.adjustPreferredSize();
		// Must come before createDialog so the initial choice is in place when the dialog is
		// built.
		pane.setInitialValue(initialValue);
		javax.swing.JDialog dialog = pane.createDialog(parentComponent, title);
		pane.selectInitialValue();
		dialog.show();
		// A null value means the window was closed without pressing any button.
		Object selectedValue = pane.getValue();
		if (selectedValue == null)
			return CLOSED_OPTION;
		// Without options the look and feel buttons store an Integer option constant, returned as
		// is. Any other value gives CLOSED_OPTION.
		if (options == null) {
			if (selectedValue instanceof Integer)
				return (Integer)selectedValue;
			return CLOSED_OPTION;
		}
		// Returns the index of the first option equal to the value. A null element in options
		// throws NullPointerException when it is reached.
		for (int i = 0, counter = options.length; i < counter; i++) {
			if (options[i].equals(selectedValue))
				return i;
		}
		// A value matching no option is reported as closed.
		return CLOSED_OPTION;
	}

	/**
	 * Brings up an dialog with the options Yes,
	 * No, Cancel, with the default option pane title; see the
	 * showConfirmDialog(Component,Object) method. Returns an
	 * integer representing the option selected by the user.
	 * @param parentComponent The parent component in order to initialize
	 * the modal property; parent component property
	 * @param message The message of this dialog frame
	 * @return It can be one of: NO_OPTION, YES_OPTION, CANCEL_OPTION
	 */
	public static int showConfirmDialog(Component parentComponent, Object message)
	{
		// The default title is read from the look and feel under "OptionPane.titleText".
		return showConfirmDialog(parentComponent, message, 
			UIManager.getString("OptionPane.titleText"),  
			YES_NO_CANCEL_OPTION);
	}

	/**
	 * Brings up a dialog where the number of choices is
	 * determined by the optionType parameter.  The dialog appears
	 * with a title, where the title and options are
	 * determined by the parent parameter.
	 * @param parentComponent The parent component in order to initialize
	 * the modal property; parent component property 
	 * @param message The message of this dialog
	 * @param title The title the dialog frame needs to display
	 * @param optionType The options to display:
	 * DEFAULT_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	 * @return It can be one of: NO_OPTION, YES_OPTION, CANCEL_OPTION
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, 
		String title, int optionType)
	{
		// Uses QUESTION_MESSAGE, so the question icon is shown by default.
		return showConfirmDialog(parentComponent, message, title, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Brings up a dialog where the number of choices is determined
	 * by the optionType parameter, where the messageType
	 * parameter determines the icon to display.
	 * @param parentComponent The parent component in order to initialize
	 * the modal property; parent component property
	 * @param message The message of this dialog
	 * @param title The title the dialog frame needs to display
	 * @param optionType The options to display:
	 * DEFAULT_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	 * @param messageType The type of message to be displayed:
	 * ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
	 * QUESTION_MESSAGE, PLAIN_MESSAGE
	 * @return It can be one of: NO_OPTION, YES_OPTION, CANCEL_OPTION
	 */
	public static int showConfirmDialog(Component parentComponent, Object message,
		String title, int optionType, int messageType)
	{
		// With a null icon, the UI picks the icon from messageType.
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
	}

	/**
	 * Brings up a dialog with a specified icon, where the number 
	 * of choices is determined by the optionType parameter.  The
	 * messageType parameter is primarily used to supply a default icon.
	 * @param parentComponent The parent component in order to initialize
	 * the modal property; parent component property
	 * @param message The message of this dialog
	 * @param title The title the dialog frame needs to display
	 * @param optionType The options to display:
	 * DEFAULT_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	 * @param messageType The type of message to be displayed:
	 * ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
	 * QUESTION_MESSAGE, PLAIN_MESSAGE
	 * @param icon The icon to be displayed in the dialog
	 * @return It can be one of: NO_OPTION, YES_OPTION, CANCEL_OPTION
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, 
		String title, int optionType, int messageType, Icon icon) 
	{
		// Passing no options makes the result an option constant such as YES_OPTION, or
		// CLOSED_OPTION.
		return showOptionDialog(parentComponent, message, title, optionType, 
			messageType, icon, null, null);
	}
}
