/*
 * Two DefaultTableModels sit behind one shared column model, so addColumn must add the column to
 * both models and to the column model in step. Filter edits reach the action listeners through a
 * model listener on cell updates, which is muted by the clearing flag while code empties a row.
 * Adding a filter row or switching the split pane rebuilds the layout from the same two scroll
 * panes.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Query table: an editable filter table (one row per filter, one cell per
 * column) above a read-only result table. Both tables share their columns,
 * so resizing a column in the filter header resizes the results too.
 * Committing a filter cell fires an action event to the action listeners.
 */
public class QueryTableComponent extends JPanel
{
	/**
	 * Shared by both tables, so a column's width and order follow in both. Its editors matter only
	 * in the filter table, because the result model refuses edits.
	 */
	private TableColumnModel columnModel = new DefaultTableColumnModel();
	private DefaultTableModel filterModel = new DefaultTableModel();
	private DefaultTableModel resultModel = new DefaultTableModel() {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable filterTable = new JTable(filterModel, columnModel);
	private JTable resultTable = new JTable(resultModel, columnModel);
	private JScrollPane filterScroll = new JScrollPane(filterTable);
	private JScrollPane resultScroll = new JScrollPane(resultTable);
	private Vector actionListeners = new Vector();
	private boolean splitPaneEnabled = true;
	/**
	 * True only inside clearFilterRowAt, so those setValueAt calls fire no action event.
	 */
	private boolean clearing = false;

	public QueryTableComponent()
	{
		setLayout(new BorderLayout());
		// only the filter table shows the column titles
		resultTable.setTableHeader(null);
		resultScroll.setColumnHeaderView(null);
		filterModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Only a cell update carries a row index of 0 or more. The structure change from
				// addColumn, which has first row -1, and the INSERT from a new filter row do not
				// fire.
				if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0 && !clearing)
					fireActionPerformed();
			}
		});
		buildLayout();
	}

	private void buildLayout()
	{
		// Removing everything first lets the same scroll panes move between the split pane and the
		// border layout without being added twice.
		removeAll();
		if (splitPaneEnabled) {
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filterScroll, resultScroll);
			add(split, BorderLayout.CENTER);
		} else {
			add(filterScroll, BorderLayout.NORTH);
			add(resultScroll, BorderLayout.CENTER);
		}
		revalidate();
	}

	/**
	 * Adds a column with the given title to the filter and result tables
	 */
	public void addColumn(String title)
	{
		// The new model index is the number of columns so far. It matches the column's index in
		// both data models only while columns are added only through this method.
		int index = columnModel.getColumnCount();
		filterModel.addColumn(title);
		resultModel.addColumn(title);
		TableColumn column = new TableColumn(index);
		column.setHeaderValue(title);
		columnModel.addColumn(column);
	}

	/**
	 * Sets the width of every column; a negative width fits each column to
	 * its title.
	 */
	public void setColumnWidths(int width)
	{
		FontMetrics fm = filterTable.getFontMetrics(filterTable.getFont());
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			int w = width;
			if (w < 0)
				w = fm.stringWidth(String.valueOf(column.getHeaderValue())) + 20;
			column.setPreferredWidth(w);
		}
	}

	/**
	 * Adds a filter row with an empty cell in each column
	 */
	public void makeFilterTableRow()
	{
		Vector row = new Vector();
		for (int i = 0; i < filterModel.getColumnCount(); i++)
			row.addElement("");
		filterModel.addRow(row);
		// The viewport is sized to show every filter row, for example 3 rows of 16 pixels give 48.
		int h = filterTable.getRowHeight() * filterModel.getRowCount();
		filterTable.setPreferredScrollableViewportSize(new Dimension(filterTable.getPreferredSize().width, h));
		// Rebuilt so the filter area takes its new preferred height.
		buildLayout();
	}

	/**
	 * Empties every cell of a filter row
	 */
	public void clearFilterRowAt(int row)
	{
		// Committing the edit in progress first keeps it from writing its value back after the
		// clear. Its own action event fires before clearing is set.
		stopFilterEditing();
		clearing = true;
		for (int i = 0; i < filterModel.getColumnCount(); i++)
			filterModel.setValueAt("", row, i);
		clearing = false;
	}

	/**
	 * Returns the cells of a filter row, with the edit in progress taken in
	 */
	public Vector getFilterRowAt(int row)
	{
		stopFilterEditing();
		// A copy, so later edits in the table do not change what the caller holds.
		return new Vector(filterModel.getDataVector().elementAt(row));
	}

	private void stopFilterEditing()
	{
		// getCellEditor is non-null only while a cell is being edited.
		if (filterTable.isEditing())
			filterTable.getCellEditor().stopCellEditing();
	}

	/**
	 * Gives back the default editor to every filter column
	 */
	public void resetEditors()
	{
		stopFilterEditing();
		for (int i = 0; i < columnModel.getColumnCount(); i++)
			columnModel.getColumn(i).setCellEditor(null);
	}

	/**
	 * Sets the editor of a filter column
	 */
	public void setFilterColumnEditor(int column, TableCellEditor editor)
	{
		stopFilterEditing();
		columnModel.getColumn(column).setCellEditor(editor);
	}

	public void addResultRow(Vector data)
	{
		resultModel.addRow(data);
	}

	public void removeAllResults()
	{
		resultModel.setRowCount(0);
	}

	public Object getResultValueAt(int row, int column)
	{
		return resultModel.getValueAt(row, column);
	}

	public Vector getResultRowAt(int row)
	{
		return new Vector(resultModel.getDataVector().elementAt(row));
	}

	public int[] getSelectedResultRows()
	{
		return resultTable.getSelectedRows();
	}

	public int getSelectedResultCount()
	{
		return resultTable.getSelectedRowCount();
	}

	public JTable getResultTable()
	{
		return resultTable;
	}

	/**
	 * Lays out both tables again after a change of their contents
	 */
	public void validateTables()
	{
		filterTable.revalidate();
		resultTable.revalidate();
		repaint();
	}

	public void setSelectionMode(int mode)
	{
		resultTable.setSelectionMode(mode);
	}

	/**
	 * Puts the filter and result tables in a split pane or stacks them
	 */
	public void setSplitPaneEnabled(boolean enabled)
	{
		if (enabled != splitPaneEnabled) {
			splitPaneEnabled = enabled;
			buildLayout();
		}
	}

	public void addSelectionListener(ListSelectionListener listener)
	{
		resultTable.getSelectionModel().addListSelectionListener(listener);
	}

	public void addActionListener(ActionListener listener)
	{
		actionListeners.addElement(listener);
	}

	private void fireActionPerformed()
	{
		ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "filter");
		// Listeners run in registration order, on the thread that changed the filter model.
		for (int i = 0; i < actionListeners.size(); i++)
			((ActionListener) actionListeners.elementAt(i)).actionPerformed(evt);
	}
}
