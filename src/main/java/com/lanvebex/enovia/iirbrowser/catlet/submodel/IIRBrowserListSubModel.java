/*
 * Keeps a two-column table (name, type) of the children of one EnovigatorNode for the list panel.
 * Catlet selection and expansion events pick the node through setNode, which copies its children
 * into rows and refreshes the table. A model event for the same node copies them again. Listeners
 * learn of each new node through the "newSelection" property.
 */
package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the impact browser's list panel: one row per child of the selected tree node
 * (the objects it impacts or is impacted by), with their name and type.
 */
public class IIRBrowserListSubModel extends AbstractTableModel implements vpmApplicationSubModel, EnovCATletEventListener, EnovModelEventListener
{
	private static final String[] COLUMN_KEYS = {"IIRBrowserListView_Name", "IIRBrowserListView_Type"};

	private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	private EnovigatorNode selectedNode = null;
	/**
	 * Snapshot of the children taken by setNode; it does not follow later changes to the node
	 * until setNode runs again.
	 */
	private Vector rows = new Vector();

	public IIRBrowserListSubModel()
	{
		super();
	}

	/** Lists the children of the node; null empties the list. */
	protected void setNode(EnovigatorNode node)
	{
		selectedNode = node;
		// Rows are cleared before the null check, so setNode(null) leaves an empty table.
		rows.removeAllElements();
		if (node != null)
		{
			for (int i = 0; i < node.getChildCount(); i++)
				rows.addElement(node.getChildAt(i));
		}
		// Fired on every call so the JTable always redraws from rows.
		fireTableDataChanged();
	}

	public void handleEnovCATletEvent(EnovCATletEvent event)
	{
		if (event.getType() == EnovCATletEvent.NEW_SELECTION || event.getType() == EnovCATletEvent.NEW_EXPANSION)
		{
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			setNode(node);
			// The old value is null, so PropertyChangeSupport delivers the event even when the
			// same node is chosen again.
			propSupport.firePropertyChange("newSelection", null, node);
		}
	}

	public void handleEnovModelEvent(EnovModelEvent event)
	{
		// the children of the listed node were replaced
		if (event.getType() == EnovModelEvent.TREE_NODE_UPDATED && event.getNewValue() == selectedNode && selectedNode != null)
			setNode(selectedNode);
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
		// Headings come from the IIRBrowserRB bundle by key, so the order of COLUMN_KEYS fixes the
		// column order.
		return EnoviaLanguage.IIRBrowserRB.getString(COLUMN_KEYS[column]);
	}

	public Object getValueAt(int row, int column)
	{
		EnovigatorNode node = (EnovigatorNode)rows.elementAt(row);
		// Any column other than 0 returns the type; getColumnCount limits the columns to 0 and 1.
		return column == 0 ? node.getName() : node.getType();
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
		selectedNode = null;
		rows.removeAllElements();
	}
}
