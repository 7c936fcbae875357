/*
 * Table model for one ConfigPanel of the dialog, starting with the given number of empty rows and
 * columns and holding references to both the panel and the dialog.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import javax.swing.table.DefaultTableModel;

/** Read-only table model. */
final class CommitV5ModifDialogConfigPanelClosure extends DefaultTableModel
{
	private final CommitV5ModifDialog dialog;
	private final CommitV5ModifDialog.ConfigPanel panel;

	/**
	 * Unlike CommitV5ModifDialogClosure2, the panel comes first and the dialog last.
	 */
	CommitV5ModifDialogConfigPanelClosure(CommitV5ModifDialog.ConfigPanel panel, int rowCount, int columnCount, CommitV5ModifDialog dialog) {
		super(rowCount, columnCount);
		this.panel = panel;
		this.dialog = dialog;
	}

	/**
	 * Every cell reports non-editable, so a JTable never starts an editor on it.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
