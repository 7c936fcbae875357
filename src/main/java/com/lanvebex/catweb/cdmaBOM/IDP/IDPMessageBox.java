/*
 * Shows a JOptionPane driven by a style bit mask. initialize stores the title, message and style,
 * and show chooses the dialog kind and maps the chosen button back to its value.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.awt.Component;

import javax.swing.JOptionPane;

public class IDPMessageBox {
	private int getMessageType(int style) {
		// style flag -> JOptionPane message type
		int[][] msgType = { { 1048576, JOptionPane.PLAIN_MESSAGE },
				{ 262144, JOptionPane.ERROR_MESSAGE },
				{ 65536, JOptionPane.INFORMATION_MESSAGE },
				{ 131072, JOptionPane.WARNING_MESSAGE }, };
		// Flags are tested in table order, so a style with both the 262144 and 65536 bits set
		// gives ERROR_MESSAGE, and a style with no matching bit falls back to plain.
		for (int i = 0; i < msgType.length; ++i) {
			if ((style & msgType[i][0]) != 0)
				return msgType[i][1];
		}
		return JOptionPane.PLAIN_MESSAGE;
	}

	public void initialize(Component parent, String title, String message, int style) {
		_title = title;
		_message = message;
		_style = style;
	}

	public int show(Component parent) {
		int msgType = getMessageType(_style);
		// message dialog
		if (msgType == JOptionPane.INFORMATION_MESSAGE || msgType == JOptionPane.WARNING_MESSAGE) {
			JOptionPane.showMessageDialog(parent, _message, _title, msgType);
			return 0;
		}
		// other dialogs
		IDPDialog.Button[] buttons = IDPDialog.getButtonGroup(_style);
		int result = JOptionPane.showOptionDialog(parent, _message, _title, JOptionPane.DEFAULT_OPTION, msgType, null,
				buttons, null);
		// Closing the dialog gives a negative index, which, like any other out-of-range index,
		// returns 2 instead of a button value.
		return (result < 0 || result >= buttons.length) ? 2 : buttons[result]._value;
	}

	private int _style;
	private String _title;
	private String _message;
}
