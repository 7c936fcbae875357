/*
 * Backs the comparison table. A NEW_SELECTION or NEW_ROOT event from the CATlet replaces the rows
 * with the direct children of the event's node; deeper levels are not listed. The model then
 * refreshes the table and fires "newSelection" to its views. Columns are name, type, and the
 * comparison result stored under PSCompareTreeView.COMP_RESULT_ATTR.
 */
package com.lanvebex.enovia.pscompare.catlet.submodel;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the comparison list: one row per child of the node selected in the comparison
 * tree, with its name, its type and its comparison result.
 */
public class PSCompareListSubModel extends AbstractTableModel implements vpmApplicationSubModel, EnovCATletEventListener
{
	private static final String[] COLUMN_KEYS = {"PSCompareListView_Name", "PSCompareListView_Type", "PSCompareListView_Result"};

	private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	/**
	 * Holds only EnovigatorNode children, in child order; getValueAt and getXNodeAtRow cast each
	 * element.
	 */
	private Vector rows = new Vector();

	public PSCompareListSubModel()
	{
		super();
	}

	/** Lists the children of the node; null empties the list. */
	protected void setNode(EnovigatorNode node)
	{
		// Cleared even for a null node, so a null selection leaves an empty table.
		rows.removeAllElements();
		if (node != null)
		{
			for (int i = 0; i < node.getChildCount(); i++)
				rows.addElement(node.getChildAt(i));
		}
		// Fired after the rows are rebuilt, so the table rereads the row count from the new
		// contents.
		fireTableDataChanged();
	}

	/**
	 * @return the node listed in the row, or null when there is no such row
	 */
	public EnovigatorNode getXNodeAtRow(int row)
	{
		// Out-of-range rows, such as -1 when nothing is selected in the table, give null instead
		// of throwing.
		if (row < 0 || row >= rows.size())
			return null;
		return (EnovigatorNode)rows.elementAt(row);
	}

	public void handleEnovCATletEvent(EnovCATletEvent event)
	{
		if (event.getType() == EnovCATletEvent.NEW_SELECTION || event.getType() == EnovCATletEvent.NEW_ROOT)
		{
			// A non-node value would throw ClassCastException here; a null value empties the list.
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			setNode(node);
			// With a null old value, PropertyChangeSupport fires every time, even when the same
			// node is selected again.
			propSupport.firePropertyChange("newSelection", null, node);
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return COLUMN_KEYS.length;
	}

	public String getColumnName(int column)
	{
		// The column index picks the resource key; an index of 3 or more throws
		// ArrayIndexOutOfBoundsException.
		return EnoviaLanguage.PSCompareRB.getString(COLUMN_KEYS[column]);
	}

	public Object getValueAt(int row, int column)
	{
		// No bounds check here, because the table only asks for rows below getRowCount; every
		// column from 2 up gives the result attribute.
		EnovigatorNode node = (EnovigatorNode)rows.elementAt(row);
		if (column == 0)
			return node.getName();
		if (column == 1)
			return node.getType();
		return node.getStringValue(PSCompareTreeView.COMP_RESULT_ATTR);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		propSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		propSupport.removePropertyChangeListener(l);
	}

	public void cleanup()
	{
		// Empties the rows without firing a table change and without removing property listeners.
		rows.removeAllElements();
	}
}
