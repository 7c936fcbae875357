/*
 * Table model for the dialog whose cells can't be edited through a JTable. It starts with the
 * given row and column counts of empty cells.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import javax.swing.table.DefaultTableModel;

/** Read-only table model. */
final class CommitV5ModifDialogClosure2 extends DefaultTableModel
{
	private final CommitV5ModifDialog dialog;

	CommitV5ModifDialogClosure2(CommitV5ModifDialog dialog, int rowCount, int columnCount) {
		super(rowCount, columnCount);
		this.dialog = dialog;
	}

	/**
	 * False for every cell stops a JTable from opening an editor, but setValueAt calls from code
	 * still change the data.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
