/*
 * Shows the attributes of one node as a two-column, read-only table in the notebook panel. The
 * constructor builds the table model with localized headings. propertyChange handles the
 * sub-model's selection and update properties by calling showNode, which rebuilds every row from
 * the node's AttributeList.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserNtbkSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Notebook panel of the impact browser: the attributes (name and value) of the node selected in
 * the tree.
 */
public class IIRBrowserNtbkView extends vpmApplicationSubView
{
	protected IIRBrowserNtbkSubModel ntbkSubModel;
	protected DefaultTableModel attributes;
	protected JTable table;

	public IIRBrowserNtbkView(IIRBrowserNtbkSubModel model)
	{
		super();
		ntbkSubModel = model;
		setSubModel(model);
		setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserNtbkView_Title"));
		// The anonymous subclass makes no cell editable, and the 0 starts the table with no rows.
		attributes = new DefaultTableModel(new Object[] {
				EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserNtbkView_Attribute"),
				EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserNtbkView_Value")}, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(attributes);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/** Fills the table with the attributes of the node; null empties it. */
	protected void showNode(EnovigatorNode node)
	{
		// Rows are cleared first, so each call rebuilds the table and every early return leaves it
		// empty.
		attributes.setRowCount(0);
		if (node == null)
			return;
		Node data = node.getNode();
		// A node without data or without an attribute list shows an empty table.
		if (data == null || data.AttributeList == null)
			return;
		for (int i = 0; i < data.AttributeList.length; i++)
		{
			ProductAttribute attribute = data.AttributeList[i];
			String value;
			try
			{
				// Any exception from the conversion gives an empty value for that attribute, so
				// the remaining rows are still added.
				value = VpmUtilities.convertAnyToString(attribute.Value);
			}
			catch (Exception e)
			{
				value = "";
			}
			attributes.addRow(new Object[] {attribute.Name, value});
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Both properties carry the node as new value, so one call serves both a new selection and
		// an update of the node shown.
		if (IIRBrowserNtbkSubModel.PROPERTY_NEW_SELECTION.equals(evt.getPropertyName())
		    || IIRBrowserNtbkSubModel.PROPERTY_NODE_UPDATED.equals(evt.getPropertyName()))
			showNode((EnovigatorNode)evt.getNewValue());
	}

	public void cleanup()
	{
		attributes.setRowCount(0);
		// The table is emptied first, then the view is detached from its sub-model.
		setSubModel(null);
	}
}
