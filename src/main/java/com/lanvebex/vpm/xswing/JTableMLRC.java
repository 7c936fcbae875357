/*
 * Table whose column header and row header use MultiLineHeaderRenderer as their default renderer;
 * the row header's renderer is built with true. Every constructor leads to the three-argument one,
 * which installs both.
 */
package com.lanvebex.vpm.xswing;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTableRC whose column headers and row headers show their names on several lines (one per
 * '\n' in the name).
 *
 * @see MultiLineHeaderRenderer
 */
public class JTableMLRC extends JTableRC {

	public JTableMLRC() {
		this(null, null, null);
	}

	public JTableMLRC(TableModel dm) {
		this(dm, null, null);
	}

	public JTableMLRC(TableModel dm, TableColumnModel cm) {
		this(dm, cm, null);
	}

	public JTableMLRC(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		// Each renderer is set only when that header is present.
		if (getTableHeader() != null) {
			getTableHeader().setDefaultRenderer(new MultiLineHeaderRenderer());
		}
		if (getRowHeader() != null) {
			getRowHeader().setDefaultRenderer(new MultiLineHeaderRenderer(true));
		}
	}
}
