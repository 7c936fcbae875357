/*
 * Shows a table whose column header is a JTreeTableHeader built from its AbstractTableModelTRC,
 * with multi-line renderers on the row header columns.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class JTableTMLRC extends JTableMLRC {

	/**
	 * 
	 * constructs the multicolumns rowheader table.
	 * 
	 * @param dm
	 *            Supply data and columns
	 */
	public JTableTMLRC(AbstractTableModelTRC dm) {
		super(dm, dm.getTableColumnModel());
		JTableHeader tableHeader = new JTreeTableHeader(dm);
		setTableHeader(tableHeader);
		// Building the row header again after the model is set gives the rows already in the row
		// model multi-line renderers.
		JTableHeader rowHeader = createDefaultRowHeader();
		setRowHeader(rowHeader);
		setAutoResizeMode(AUTO_RESIZE_OFF);
	}

	/**
	 * Set the model
	 * 
	 * @param newModel
	 *            Supply data new Model
	 */
	public void setModel(AbstractTableModelTRC newModel) {
		super.setModel(newModel);
		JTableHeader tableHeader = new JTreeTableHeader(newModel);
		setTableHeader(tableHeader);
	}
	
	public JTableHeader createDefaultRowHeader() {
		// Only rows present at this call get the renderer; rows later added through addRow keep
		// the default.
		for (Enumeration e = getRowModel().getColumns(); e.hasMoreElements();) {
            TableColumn column = (TableColumn)e.nextElement();
			column.setHeaderRenderer(new MultiLineHeaderRenderer());
		}
		return super.createDefaultRowHeader();
	}
}
