package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.CATJTable;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <b>JTableRC</b> adds a rowheader to a JTable<br>
 * This JTable displays a column at the leftmost side of the scrollpane where
 * all the rows of the table are named.<br>
 * The row names are taken from the model when it is an AbstractTableModelRC<br>
 * Some commands convert the view row to the model row before being applied
 * -getValueAt(), setValueAt() and isCellEditable()
 *
 * @see JMultiLineToolTip
 * @see JRowHeaderUI
 */
public class JTableRC extends CATJTable {
	/**
	 * control hold current row index
	 */
	private int Currentrowindex = 0;
	/**
	 * flag watch if row header are visible or not
	 */
	private boolean rowHeadersAreVisible = true;
	/**
	 * the model of the header rows
	 */
	protected TableColumnModel rowModel;
	/**
	 * sets the rowheader
	 */
	protected JTableHeader rowHeader;
	/**
	 * control if the rows are created from the model
	 */
	protected boolean autoCreateRowsFromModel;

	/**
	 * constructs a JTableRC with the default data model<br>
	 * <br>
	 * Code Sample<br>
	 * <tt>usersTable = new JTableRC();</tt> <tt>usersTable.setModel(new
	 * descriptionTableModelU());</tt>
	 * 
	 * @see JTableRC.JTableRC(TableModel)
	 */
	public JTableRC() {
		this(null, null, null);
	}

	/**
	 * constructs a JTableRC with the model th see JTableRC.
	 * 
	 * @param model
	 *            the specified model.
	 */
	public JTableRC(TableModel model) {
		this(model, null, null);
	}

	/**
	 * constructs a JTableRC See JTableRC.
	 * 
	 * @param model
	 *            the specified model
	 * @param cm
	 *            the specified columnmodel
	 */
	public JTableRC(TableModel model, TableColumnModel cm) {
		this(model, cm, null);
	}

	/**
	 * constructs a JTableRC See JTableRC.
	 * 
	 * @param dm
	 *            the specified model
	 * @param cm
	 *            the specified columnmodel
	 * @param sm
	 *            the optional selection model
	 */
	public JTableRC(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		// Set before the first tableChanged call below, otherwise the header rows would not be
		// built from the model.
		autoCreateRowsFromModel = true;
		TableColumnModel rowHeaderModel = createDefaultRowModel();
		setRowModel(rowHeaderModel);
		JTableHeader rowHeader = createDefaultRowHeader();
		setRowHeader(rowHeader);
		// A HEADER_ROW event makes tableChanged rebuild the row header columns from the model; it
		// must come after setRowModel so getRowModel() is not null.
		tableChanged(new TableModelEvent(dataModel, TableModelEvent.HEADER_ROW));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowSelectionAllowed(false);
	}

	/**
	 * @param newModel
	 *            -The new TableColumnModel
	 */
	public void setRowModel(TableColumnModel newModel) {
		// The row model may never be null, because index conversion and header building read it
		// without a check.
		if (newModel == null) {
			throw new IllegalArgumentException("Cannot set a null RowModel");
		}

		TableColumnModel oldModel = rowModel;
		if (newModel != oldModel) {
			if (oldModel != null) {
				oldModel.removeColumnModelListener(this);
			}
			rowModel = newModel;
			newModel.addColumnModelListener(this);

			if (rowHeader != null) {
				rowHeader.setColumnModel(newModel);
			}

			firePropertyChange("rowModel", oldModel, newModel);
			resizeAndRepaint();
		}
	}

	/**
	 * sets the rowheader and attaches it to this table
	 */
	public void setRowHeader(JTableHeader newRowHeader) {
		// The old header is detached before the new one is attached, so only one header refers to
		// this table.
		if (rowHeader != newRowHeader) {
			if (rowHeader != null)
				rowHeader.setTable(null);
			rowHeader = newRowHeader;
			if (rowHeader != null)
				rowHeader.setTable(this);
		}
	}

	/**
	 * remembers the given row as current row and sets the value at the model
	 * row matching this view row
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// The view row is stored, not the model row.
		setCurrentrowindex(row);
		super.setValueAt(aValue, row, column);
	}

	/**
	 * @return rowheader
	 */
	public JTableHeader getRowHeader() {
		return rowHeader;
	}

	/**
	 * @return boolean watch if the rows are created from the model
	 */
	public boolean getAutoCreateRowsFromModel() {
		return autoCreateRowsFromModel;
	}

	/**
	 * @return TableColumnModel of the header rows
	 */
	public TableColumnModel getRowModel() {
		return rowModel;
	}

	/**
	 * @param row
	 *            -the determined row
	 * @param column
	 *            -the determined column
	 * @return object at selected locations
	 */
	public Object getValueAt(int row, int column) {
		return super.getValueAt(row, column);
	}

	/**
	 * @param row
	 *            -the determined row
	 * @param column
	 *            -the determined column
	 * @return boolean if cell is editable
	 */
	public boolean isCellEditable(int row, int column) {
		return super.isCellEditable(row, column);
	}

	/**
	 * @return ToolTip for every JTableRC
	 * @see JMultiLineToolTip createToolTip()
	 */
	public JToolTip createToolTip() {
		JMultiLineToolTip tip = new JMultiLineToolTip();
		tip.setComponent(this);
		return tip;
	}

	/**
	 * adds a header row, named by the model when it provides row names
	 */
	public void addRow(TableColumn aColumn) {
		int rowNumber = aColumn.getModelIndex();
		String rowName;
		if (getModel() instanceof AbstractTableModelRC) {
			AbstractTableModelRC dm = (AbstractTableModelRC) getModel();
			rowName = dm.getRowName(rowNumber);
		} else {
			// Used when the model cannot name its rows; a header value already present on the
			// column is kept.
			rowName = new String("Default Row Name");
		}
		if (aColumn.getHeaderValue() == null) {
			aColumn.setHeaderValue(rowName);
		}
		getRowModel().addColumn(aColumn);
	}

	/**
	 * rebuilds the header rows from the rows of the model
	 */
	public void createDefaultRowsFromModel() {
		TableModel dm = getModel();
		if (dm != null) {
			TableColumnModel rowModel = getRowModel();
			// The listener is detached while the rows are removed and re-added so that this table
			// gets no column model event per row during the rebuild.
			rowModel.removeColumnModelListener(this);
			while (rowModel.getColumnCount() > 0) {
				rowModel.removeColumn(rowModel.getColumn(0));
			}
			for (int row = 0; row < dm.getRowCount(); row++) {
				// Each header row takes its model index from its model row number and its width
				// from the table's row height, which is its height in the vertical header.
				addRow(new TableColumn(row, getRowHeight()));
			}
			rowModel.addColumnModelListener(this);
		}
	}

	/**
	 * rebuilds the header rows when the whole table changed
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			clearSelection();
			if (getAutoCreateRowsFromModel())
				createDefaultRowsFromModel();
			resizeAndRepaint();
			if (rowHeader != null)
				rowHeader.resizeAndRepaint();
		} else if (getAutoCreateRowsFromModel()
				&& getRowModel().getColumnCount() != getModel().getRowCount()) {
			updateRowsFromModel(e);
			if (rowHeader != null)
				rowHeader.resizeAndRepaint();
		}
	}

	/**
	 * follows rows inserted or deleted without a structure change: the header rows of the
	 * deleted rows are removed, the later ones renumbered, and each new row gets a header row at
	 * the end, so the rows keep the order the user dragged them into
	 */
	protected void updateRowsFromModel(TableModelEvent e) {
		TableModel dm = getModel();
		TableColumnModel rowModel = getRowModel();
		int rowCount = dm.getRowCount();
		int first = e.getFirstRow();
		// An update (e.g. all data changed) tells no place: rows past the new count go, and new
		// rows are added at the end.
		int shift = 0;
		if (e.getType() == TableModelEvent.INSERT)
			shift = e.getLastRow() - first + 1;
		else if (e.getType() == TableModelEvent.DELETE)
			shift = first - e.getLastRow() - 1;
		boolean[] present = new boolean[rowCount];
		rowModel.removeColumnModelListener(this);
		for (int i = rowModel.getColumnCount() - 1; i >= 0; i--) {
			TableColumn aColumn = rowModel.getColumn(i);
			int row = aColumn.getModelIndex();
			if (shift != 0 && row >= first)
				row = (row < first - shift) ? -1 : row + shift;
			if (row < 0 || row >= rowCount || present[row]) {
				rowModel.removeColumn(aColumn);
			} else {
				present[row] = true;
				aColumn.setModelIndex(row);
				if (dm instanceof AbstractTableModelRC)
					aColumn.setHeaderValue(((AbstractTableModelRC) dm).getRowName(row));
			}
		}
		for (int row = 0; row < rowCount; row++) {
			if (!present[row])
				addRow(new TableColumn(row, getRowHeight()));
		}
		rowModel.addColumnModelListener(this);
	}

	/**
	 * @return model index of the given view row
	 */
	public int convertRowIndexToModel(int viewRowIndex) {
		// A negative index, or a hidden row header, is passed through unchanged; otherwise the
		// view row must be within the row model's column count or getColumn throws.
		if (viewRowIndex < 0 || rowHeadersAreVisible == false)
			return viewRowIndex;
		else
			return getRowModel().getColumn(viewRowIndex).getModelIndex();
	}

	/**
	 * creates a anonyme class to the TableColumnModel
	 * 
	 * @return aRowModel
	 */
	protected TableColumnModel createDefaultRowModel() {
		TableColumnModel aRowModel = new DefaultTableColumnModel() {
			// rows are stacked vertically, so the position is looked up along y
			public int getColumnIndexAtX(int x) {
				int c = 0;
				// The header lays rows out vertically, so the incoming x is treated as a y
				// coordinate; each column's width is used as that row's height.
				Point point = new Point(1, x);
				Rectangle r = new Rectangle(0, 0, 3, 0);
				Enumeration en = getColumns();
				while (en.hasMoreElements()) {
					int w = ((TableColumn) (en.nextElement())).getWidth();
					r.height = w;
					if (r.contains(point))
						return c;
					r.y += r.height;
					c++;
				}
				// -1 when the position lies below the last row or there are no rows.
				return -1;
			}
		};
		// Only a model of type AbstractTableModelTRC is told about the row model; for any other
		// model the cast fails and the exception is ignored.
		try {
			((AbstractTableModelTRC) dataModel).setRowModel(aRowModel);
		} catch (Exception anException) {
			// the data model is not an AbstractTableModelTRC
		}

		return aRowModel;
	}

	/**
	 * make JTableHeader repaint
	 * 
	 * @return JTableHeader
	 */
	protected JTableHeader createDefaultRowHeader() {
		JTableHeader rowHeader = new JTableHeader(rowModel) {
			public Rectangle getHeaderRect(int columnIndex) {
				Rectangle r = super.getHeaderRect(columnIndex);
				// Repaints a strip three widths wide around the header cell, with the height and
				// width of the cell swapped for the vertical layout.
				repaint(0, r.x - r.width, r.height, 3 * r.width);
				return r;
			}
		};
		if (rowHeadersAreVisible)
			rowHeader.setUI(new JRowHeaderUI());
		else
			rowHeader.setUI(null);
		return rowHeader;
	}

	/**
	 * set the rowheader visibility
	 * 
	 * @param value
	 *            -boolean flag
	 */
	public void setRowHeadersVisible(boolean value) {
		// Also switches convertRowIndexToModel to pass view rows through unchanged when false.
		rowHeadersAreVisible = value;
		if (!rowHeadersAreVisible) {
			getRowHeader().setUI(null);
		} else {
			getRowHeader().setUI(new JRowHeaderUI());
		}
	}

	/**
	 * installs the column header and the rowheader in the enclosing
	 * scrollpane
	 */
	protected void configureEnclosingScrollPane() {
		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) gp;
				// Make certain we are the viewPort's view and not, for
				// example, the rowHeaderView of the scrollPane -
				// an implementor of fixed columns might do this.
				JViewport viewport = scrollPane.getViewport();
				// Returns unless this table is the viewport's main view, so a table placed as
				// another table's row header does not take over the scroll pane.
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				scrollPane.setColumnHeaderView(getTableHeader());
				scrollPane.setRowHeaderView(getRowHeader());
				scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
			}
		}
	}

	/**
	 * fires the selected row as "rowSelection" property change
	 */
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		int selectedRow = getSelectedRow();
		// Fired with a null old value so that listeners are notified on every selection event,
		// even when the row is unchanged; the value is -1 when nothing is selected.
		firePropertyChange("rowSelection", null, new Integer(selectedRow));
	}

	/**
	 * sets the current rowIndex
	 * @param currentrowindex - the current row index
	 */
	private void setCurrentrowindex(int currentrowindex) {
		Currentrowindex = currentrowindex;
	}

	/**
	 * gets the current row index @return the Currentrowindex
	 */
	public int getCurrentrowindex() {
		return Currentrowindex;
	}
}
