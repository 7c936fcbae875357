/*
 * Every dialog goes through showOvalDialog. It puts a panel of oval buttons in place of the
 * standard buttons of a new JOptionPane, blocks in the modal dialog, then turns the pane's final
 * value into a button index. The input variants add a text field or a combo box to the message and
 * return its content only when button 0 was pressed. maxCharLength is static, so every input
 * dialog opened while it is set shares the limit.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJOvalButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Option pane whose buttons are oval buttons. The JOptionPane static dialogs are
 * available as they are; the input dialogs limit the typed text to maxCharLength
 * characters when it is not 0.
 */
public class CATJOvalButtonPane extends JOptionPane {

	/**
	 * Maximum number of characters typed in the input dialogs; 0 means no limit.
	 * Callers set it before the dialog and put it back to 0 after.
	 */
	public static int maxCharLength = 0;

	public CATJOvalButtonPane(Object message, int messageType, int optionType, Icon icon) {
		super(message, messageType, optionType, icon);
	}

	//========================================================
	// Input dialogs
	//========================================================

	public static String showInputDialog(Object message) {
		return showInputDialog(null, message, null, null);
	}

	public static String showInputDialog(Component parent, Object message) {
		return showInputDialog(parent, message, null, null);
	}

	public static String showInputDialog(Component parent, Object message, String title) {
		return showInputDialog(parent, message, title, null);
	}

	/**
	 * Asks for a text, showing initialValue first.
	 * @return the text typed, or null when the dialog is cancelled or closed
	 */
	public static String showInputDialog(Component parent, Object message, String title, String initialValue) {
		// The field's document is built from maxCharLength as it is when the dialog opens. 20 is
		// the column count that sets the field's preferred width.
		JTextField field = new JTextField(new StringCaseDocument(maxCharLength), null, 20);
		// A null initial value leaves the field empty.
		if (initialValue != null)
			field.setText(initialValue);
		Object[] content = { message, field };
		// The title and button labels come from the look and feel's option pane texts.
		if (title == null)
			title = javax.swing.UIManager.getString("OptionPane.inputDialogTitle");
		// Two buttons, OK at index 0 and Cancel at 1, in a row. The text field gets the focus
		// request, so no default button is set.
		int answer = showOvalDialog(parent, content, title, QUESTION_MESSAGE, null,
									new Object[] { javax.swing.UIManager.getString("OptionPane.okButtonText"),
												   javax.swing.UIManager.getString("OptionPane.cancelButtonText") },
									0, 0, field);
		// Cancel (1) and closing the window (-1) both give null. OK with an empty field gives "".
		if (answer != 0)
			return null;
		return field.getText();
	}

	//========================================================
	// Dialogs with oval buttons
	//========================================================

	/**
	 * Shows a modal dialog with one oval button per label.
	 * @param parent the component the dialog is centered on
	 * @param labels the button labels
	 * @param orientation 0 for a row of buttons, 1 for a column
	 * @param messageType a JOptionPane message type (WARNING_MESSAGE, QUESTION_MESSAGE...)
	 * @param initialSelection index of the button that has the focus first, or -1
	 * @param message the message shown
	 * @param title the dialog title
	 * @param icon the icon shown, or null for the icon of the message type
	 * @return the index of the pressed button, or -1 when the dialog is closed
	 */
	public static int createCATJOvalButtonPanel(Component parent, Object[] labels, int orientation, int messageType,
												int initialSelection, Object message, String title, Icon icon) {
		return showOvalDialog(parent, message, title, messageType, icon, labels, orientation, initialSelection, null);
	}

	/**
	 * Shows a modal dialog where one of the given values is chosen in a list, with one oval
	 * button per label; the first button accepts the choice.
	 * @param values the values offered
	 * @param orientation 0 for a row of buttons, 1 for a column
	 * @param initialValue index of the value selected first
	 * @param initialSelection index of the button that has the focus first, or -1
	 * @return the chosen value when the first button is pressed, else null
	 */
	public static Object createCATJOvalButtonInputPanel(Component parent, Object[] labels, Object[] values,
														int orientation, int initialValue, int initialSelection,
														Object message, String title, Icon icon) {
		JComboBox combo = new JComboBox(values);
		// An index out of range leaves the combo box on its own first selection.
		if (initialValue >= 0 && initialValue < values.length)
			combo.setSelectedIndex(initialValue);
		Object[] content = { message, combo };
		int answer = showOvalDialog(parent, content, title, QUESTION_MESSAGE, icon, labels, orientation,
									initialSelection, null);
		// Any button but the first, and closing the window, give null.
		if (answer != 0)
			return null;
		return combo.getSelectedItem();
	}

	/**
	 * Builds the option pane with the oval buttons, shows it and returns the index of the
	 * pressed button (-1 when closed).
	 */
	private static int showOvalDialog(Component parent, Object message, String title, int messageType, Icon icon,
									  Object[] labels, int orientation, int initialSelection,
									  final Component focused) {
		final JOptionPane pane = new JOptionPane(message, messageType, DEFAULT_OPTION, icon);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		// Any orientation other than 1 gives a row.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, orientation == 1 ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
		final CATJOvalButton[] buttons = new CATJOvalButton[labels.length];
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = new CATJOvalButton(String.valueOf(labels[i]));
			// Each listener keeps its own boxed index. Setting it as the pane's value closes the
			// dialog made from the pane, and that value is read back below.
			final Integer index = Integer.valueOf(i);
			buttons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					pane.setValue(index);
				}
			});
			buttonPanel.add(buttons[i]);
		}
		// The whole panel is given as the single option, so JOptionPane lays it out where its own
		// buttons would be.
		pane.setOptions(new Object[] { buttonPanel });
		JDialog dialog = pane.createDialog(parent, title);
		if (focused != null)
			focused.requestFocus();
		else if (initialSelection >= 0 && initialSelection < buttons.length)
			dialog.getRootPane().setDefaultButton(buttons[initialSelection]);
		// The dialog is modal, so this blocks until a button sets the pane's value or the window
		// is closed.
		dialog.setVisible(true);
		dialog.dispose();
		Object value = pane.getValue();
		// Closing the window leaves a value that is not an Integer, and that gives -1.
		if (value instanceof Integer && value != buttonPanel)
			return ((Integer)value).intValue();
		return -1;
	}
}
