/*
 * Base for per-column cell checks: subclasses set myColumn, which starts at -1, and implement
 * canSetValueAt.
 */
package com.lanvebex.vpm.base.util;

import javax.swing.table.TableModel;

public abstract class DataVerifier {

	private TableModel tableModel;
	protected int myColumn = -1;

	public void setTableModel(TableModel model) {
		tableModel = model;
	}

	public abstract boolean canSetValueAt(Object value, int row, int col);

	protected Object getValueAt(int row, int col) {
		// setTableModel must be called first; with no model this throws NullPointerException.
		return tableModel.getValueAt(row, col);
	}

	public int getMyColumn() {
		return myColumn;
	}
}
