package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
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
import javax.swing.tree.TreeNode;

/**
 * Displays the rules sheet view in the Rules feature
 * 
 * 
 */
public class RuleSheetView implements ActionListener {
	/**
	 * model for the display.
	 * 
	 */
	private RulesModel model;
	/**
	 * The current Rule object.
	 * 
	 */
	private Rule currObj;
	/**
	 * The root node of the tree
	 * 
	 */
	private RuleTypeRoot rootObj;
	/**
	 * The detail panel of this pane.
	 * 
	 */
	private JPanel detailPane;
	private StartingModel sm = null;
	private RuleDetailView detailView = null;
	private Component currObjView = null;
	private boolean wasSheetModeRowEdited = false; // track if button was hit
	private VPMSheetEditor sheetView = null;
	private Rule selectedRowTreeNode; // the sheet mode treenode, not
										// necessarily the same as currObj.
	private JPanel sheetPanel = null;
	private JButton editRowButton;
	private JPanel cardDeck;
	private CardLayout cardLayout;
	private PropertyChangeSupport pcSupport;
	private Trace trace = Trace.getInstance("RulesSheetView");

	/**
	 * Constructs a new instance of the RuleSheetView class.
	 * 
	 */
	public RuleSheetView(RulesModel model) {
		this.model = model;

		// This StartingModel is not kept; the sm field stays null.
		new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		detailView = new RuleDetailView(model);

		sheetPanel = new JPanel();
		sheetPanel.setLayout(new BorderLayout());
		sheetView = new VPMSheetEditor();
		// Columns keep their own widths and the scroll pane provides horizontal scrolling.
		sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Single selection matters because the edit button only ever acts on the first selected
		// row.
		sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(sheetView);
		sheetPanel.add(scroll, BorderLayout.CENTER);
		// edit button below the sheet
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		editRowButton = new CATJOvalButton(RulesCATlet.getString("Edit"));
		editRowButton.setEnabled(true);
		editRowButton.addActionListener(this);
		panel.add(editRowButton);
		sheetPanel.add(panel, BorderLayout.SOUTH);

		pcSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Displays the children of a Rule in the sheet mode.
	 * 
	 */
	public void display(Rule rule) {
		// A null rule fails here before anything is shown.
		trace.println("RuleSheetView::display(Rule " + rule.toString() + ")");
		currObj = rule;

		setSheetViewMode(rule);
	}

	public void display(RuleTypeRoot root) {
		trace.println("Displaying the RuleTypeRoot");
		rootObj = root;

		setSheetViewMode(root);
	}

	/**
	 * Returns the GUI of this view.
	 * 
	 * @return RootPanel.
	 */
	public JComponent getGUI() {
		return sheetPanel;
	}

	/**
	 * Cleanup of this view.
	 * 
	 */
	public void cleanup() {

	}

	/**
	 * Fills the sheet with the children of the given node.
	 * 
	 * @param obj
	 *            node whose children are displayed.
	 */
	private void setSheetViewMode(Object obj)
	{
		trace.println("In the setSheetViewMode method");

		XNode[] XNodes = createXNodesForSheetRows(obj);
		// Both an expansion error and an empty node end up here, clearing the sheet and hiding the
		// edit button.
		if (XNodes == null) { // on error or when there are no children.
			sheetView.clear();
			editRowButton.setVisible(false);
		}
		else {
			sheetView.clear();
			// this button is only for the folder or top level node.
			if (obj instanceof RuleTypeRoot)
				editRowButton.setVisible(true);
			else
				editRowButton.setVisible(false);

			sheetView.add(XNodes);
			// Selecting row 0 is safe because this branch only runs with at least one row.
			sheetView.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Create Xnodes to use in the sheet mode view.
	 * 
	 * @param obj
	 *            Rule_Node
	 */
	private XNode[] createXNodesForSheetRows(Object obj)
	{
		trace.println("In the RootNode createXNodesForSheetRows method");

		try {
			// Children of a Rule are loaded before counting; a RuleTypeRoot is used as it already
			// is.
			if (obj instanceof Rule)
				model.expandChildren((Rule) obj);
		}
		catch (ENOVGeneralException e) {
			CommonSupport.sendNonAckMessage(0, e.getMessage());
			return null;
		}

		DefaultMutableTreeNode node = null;

		int tcount = 0;
		if (obj instanceof DefaultMutableTreeNode) {
			node = (DefaultMutableTreeNode) obj;
			tcount = node.getChildCount();
		}

		// An object that is not a tree node counts as having no children and gives null.
		if (tcount == 0)
			return null;

		XNode[] Xnodes = new XNode[tcount];
		XNode xnode;
		int mdcount = tcount;

		for (int i = 0; i < mdcount; i++) {
			TreeNode tnode = node.getChildAt(i);
			xnode = (XNode) ((DefaultMutableTreeNode) tnode).getUserObject();

			// Rows hold clones so that sheet edits do not change the user objects in the tree.
			Xnodes[i] = (XNode) xnode.clone();
		}

		return Xnodes;
	}

	/**
	 * Finds the child of the root node whose UUID matches the given sheet row.
	 * 
	 * @param xnode
	 *            XNode of the selected sheet row.
	 * @return the matching child, or null if none matches.
	 */
	private Rule getSelectedChildOfCurrentTreeNode(XNode xnode)
	{
		trace.println("RuleSheetView::getSelectedChildOfCurrentTreeNode");

		// The row is matched by the UUID of the last entry in its Nodes array.
		String passedInuuid = UUIDObject.seqToString(xnode.Nodes[xnode.Nodes.length - 1].UUID);
		trace.println("input uuid=" + passedInuuid);

		DefaultMutableTreeNode tnode;
		Rule pnode = null;
		String childUuidString;

		// Only children of rootObj are searched, so this works only after display(RuleTypeRoot)
		// has set it.
		for (int i = 0; i < rootObj.getChildCount(); i++) {
			tnode = null;
			pnode = (Rule) rootObj.getChildAt(i);
			childUuidString = new String(UUIDObject.seqToString(pnode.getNode().UUID));
			trace.println("child " + i + " uuid=" + childUuidString);

			if (passedInuuid.equals(childUuidString)) {
				trace.println("The UUIDs matched!");
				return (Rule) ((DefaultMutableTreeNode) rootObj.getChildAt(i));
			}
		}

		trace.println("RuleSheetView::getSelectedChildOfCurrentTreeNode rtn null");
		return null;
	}

	/**
	 * Handle edit button from sheet mode view.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == editRowButton) {
			trace.println("RuleSheetView::actionPerformed()::source=editRowButton");

			XNode[] xnodeArr = sheetView.getSelectedXNodes();
			// Without a selection nothing happens; a non-null array is assumed to have at least
			// one element.
			if (xnodeArr == null)
				return;

			selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(xnodeArr[0]);

			wasSheetModeRowEdited = true;

			// only Rule navigation is supported.
			if (selectedRowTreeNode instanceof Rule) {
				trace.println("The object is a Rule");
				firePropertyChange(selectedRowTreeNode);
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		trace.println("RulesSheetView::addPropertyChangeListener");
		pcSupport.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcSupport.removePropertyChangeListener(pcl);
	}

	public void firePropertyChange(Rule r) {
		trace.println("RulesSheetView::firePropertyChange");
		// The old value is null so the event is always delivered, even when the same Rule is
		// edited twice.
		pcSupport.firePropertyChange("edit", null, r);
	}

}
