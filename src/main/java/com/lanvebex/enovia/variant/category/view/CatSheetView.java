/*
 * Lists, as rows of a sheet editor, the CatEdObject children of either the root node or a
 * category. A category's children are loaded first. The node whose children are listed is kept in
 * currObj. The edit button takes the first selected row and finds the child with the same UUID
 * among currObj's children. It then fires an "edit" property change carrying that child to the
 * registered listeners.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Displays in sheet mode the categories of the root node, or the specifications of a
 * category. The edit button asks, by an "edit" event, for the object of the selected row
 * to be edited.
 */
public class CatSheetView implements ActionListener
{
	private CategoryModel model;
	/** Node whose children are the rows. */
	private DefaultMutableTreeNode currObj;
	private JPanel sheetPanel;
	private VPMSheetEditor sheetView;
	private JButton editRowButton;
	private PropertyChangeSupport pcSupport;
	private Trace trace = Trace.getInstance("CatSheetView");

	public CatSheetView(CategoryModel model)
	{
		this.model = model;
		sheetPanel = new JPanel(new BorderLayout());
		sheetView = new VPMSheetEditor();
		sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Only one row can be selected. The edit action reads only the first selected row anyway.
		sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sheetPanel.add(new JScrollPane(sheetView), BorderLayout.CENTER);
		JPanel panel = new JPanel(new FlowLayout());
		editRowButton = new CATJOvalButton(CategoryCATlet.getString("Edit"));
		editRowButton.addActionListener(this);
		panel.add(editRowButton);
		sheetPanel.add(panel, BorderLayout.SOUTH);
		pcSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Shows the categories of the root node.
	 */
	public void display(CategoryRootNode root)
	{
		trace.println("CatSheetView::display(CategoryRootNode)");
		setSheetViewMode(root);
	}

	/**
	 * Shows the specifications of a category, loaded first if needed.
	 */
	public void specDisplay(CatEdObject obj)
	{
		trace.println("CatSheetView::specDisplay(" + obj + ")");
		if (obj instanceof Cat) {
			try {
				// If loading fails, a message is shown and the sheet is built from the children
				// already present.
				model.expandChildren((Cat) obj);
			} catch (ENOVGeneralException e) {
				CommonSupport.sendNonAckMessage(0, e.getMessage());
			}
		}
		setSheetViewMode(obj);
	}

	public JComponent getGUI()
	{
		return sheetPanel;
	}

	public void cleanup()
	{
		editRowButton.removeActionListener(this);
	}

	/**
	 * One row a child that is a category or specification, as a clone of its XNode.
	 */
	private void setSheetViewMode(DefaultMutableTreeNode node)
	{
		// currObj is set before the early return, so getChildOf always searches the node being
		// shown.
		currObj = node;
		sheetView.clear();
		int count = 0;
		// The first pass counts the CatEdObject children so that the row array has the right size;
		// other children are skipped in both passes.
		for (int i = 0; i < node.getChildCount(); i++) {
			if (node.getChildAt(i) instanceof CatEdObject)
				count++;
		}
		if (count == 0) {
			// With no rows the button is hidden, and the cleared sheet stays empty.
			editRowButton.setVisible(false);
			return;
		}
		XNode[] rows = new XNode[count];
		int j = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			if (node.getChildAt(i) instanceof CatEdObject)
				rows[j++] = (XNode) ((CatEdObject) node.getChildAt(i)).getXNode().clone();
		}
		editRowButton.setVisible(true);
		sheetView.add(rows);
		// The first row is selected, so the edit button has a row to act on at once.
		sheetView.setRowSelectionInterval(0, 0);
	}

	/**
	 * The child of the current node with the UUID of the sheet row; null when none.
	 */
	private CatEdObject getChildOf(XNode row)
	{
		// A row is identified by the UUID of the last entry in its Nodes array.
		byte[] uuid = row.Nodes[row.Nodes.length - 1].UUID;
		for (int i = 0; currObj != null && i < currObj.getChildCount(); i++) {
			if (currObj.getChildAt(i) instanceof CatEdObject) {
				CatEdObject child = (CatEdObject) currObj.getChildAt(i);
				// Children without a node are skipped. UUIDs are compared with EnovOctetSeq.equal.
				if (child.getNode() != null && EnovOctetSeq.equal(uuid, child.getNode().UUID))
					return child;
			}
		}
		return null;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() != editRowButton)
			return;
		XNode[] selected = sheetView.getSelectedXNodes();
		if (selected == null || selected.length == 0)
			return;
		CatEdObject child = getChildOf(selected[0]);
		if (child != null)
			pcSupport.firePropertyChange("edit", null, child);
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		pcSupport.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
		pcSupport.removePropertyChangeListener(pcl);
	}
}
