/*
 * Builds a panel with a select button above a scrolled tree whose hidden root holds one leaf per
 * picked object. The first click of the button creates a search dialog on the given types. Its OK
 * button comes back to actionPerformed, which adds the search selection through addXNodes.
 * addXNodes skips objects already listed and selects the given ones. closeSearchDialog disposes
 * the dialog, and the next click builds a new one.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the objects picked for an attachment. A select button opens a
 * search dialog on the given types; the objects chosen there are added under
 * the root of the tree, and the objects selected in the tree are the ones
 * returned by <code>getXNodeSelections</code>.
 */
public class SelectionTree implements ActionListener
{
	/**
	 * Kept for the SearchController built on the first click of the select button.
	 */
	private String[] types;
	private JPanel panel;
	private EnovJTree tree;
	private DefaultMutableTreeNode root;
	private DefaultTreeModel treeModel;
	private JButton selectButton;
	private OKCancelCommandDialog searchDialog;
	private SearchController searchController;

	/**
	 * @param types the object types the search dialog offers
	 */
	public SelectionTree(String[] types)
	{
		this.types = types;
		// The root is hidden and only groups the picked objects, so its empty label is never
		// shown.
		root = new DefaultMutableTreeNode("");
		treeModel = new DefaultTreeModel(root);
		tree = new EnovJTree();
		tree.setModel(treeModel);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// Several separate rows may be selected at once, so getXNodeSelections can return many
		// objects.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		selectButton = new JButton(VariantLanguage.getString("selectObjects"));
		selectButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(selectButton);

		panel = new JPanel(new BorderLayout());
		panel.add(buttonPanel, BorderLayout.NORTH);
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JComponent getGUI()
	{
		return panel;
	}

	/**
	 * Adds objects under the root, skipping those already listed.
	 * @param xnodes a vector of XNode
	 */
	public void addXNodes(Vector xnodes)
	{
		for (Enumeration e = xnodes.elements(); e.hasMoreElements();)
		{
			XNode xnode = (XNode) e.nextElement();
			// Duplicates are found with XNode.equals, by a linear scan of the root's children.
			if (findNode(xnode) == null)
			{
				// Each object becomes a leaf that allows no children, appended last;
				// insertNodeInto lets the tree model notify the view.
				treeModel.insertNodeInto(new DefaultMutableTreeNode(new Selected(xnode), false), root, root.getChildCount());
			}
		}
		// The new objects are selected, so they are taken unless the user changes the selection.
		for (Enumeration e = xnodes.elements(); e.hasMoreElements();)
		{
			// This pass also finds objects that were already listed, so they join the selection
			// too; addSelectionPath keeps rows selected earlier.
			DefaultMutableTreeNode node = findNode((XNode) e.nextElement());
			if (node != null)
			{
				tree.addSelectionPath(new TreePath(node.getPath()));
			}
		}
	}

	private DefaultMutableTreeNode findNode(XNode xnode)
	{
		for (int i = 0; i < root.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			// The cast holds because addXNodes is the only place children are added, and it always
			// adds a Selected.
			if (((Selected) node.getUserObject()).xnode.equals(xnode))
			{
				return node;
			}
		}
		return null;
	}

	/**
	 * @return the XNodes of the objects selected in the tree
	 */
	public Vector getXNodeSelections()
	{
		Vector result = new Vector();
		// getSelectionPaths gives null, not an empty array, when nothing is selected.
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
		{
			return result;
		}
		for (int i = 0; i < paths.length; i++)
		{
			Object last = paths[i].getLastPathComponent();
			// Only rows holding a Selected are returned, so the hidden root never is.
			if (last instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) last).getUserObject() instanceof Selected)
			{
				result.addElement(((Selected) ((DefaultMutableTreeNode) last).getUserObject()).xnode);
			}
		}
		return result;
	}

	/**
	 * Opens the search dialog on the types of this tree.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == selectButton)
		{
			openSearchDialog();
		}
		else if (searchDialog != null && e.getSource() == searchDialog.OKButton)
		{
			// Reached when OK is pressed in the search dialog, because openSearchDialog registers
			// this tree on that button.
			addXNodes(searchController.getSelection());
		}
	}

	private void openSearchDialog()
	{
		// The controller and dialog are built once and reused by later clicks until
		// closeSearchDialog clears them.
		if (searchDialog == null)
		{
			searchController = new SearchController(types);
			searchDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), selectButton.getText());
			searchDialog.getContentPane().add(searchController.getGUI(), BorderLayout.CENTER);
			searchDialog.OKButton.addActionListener(this);
			searchDialog.centerDialog();
		}
		searchDialog.setVisible(true);
	}

	/**
	 * Closes the search dialog, if it was opened.
	 */
	public void closeSearchDialog()
	{
		if (searchDialog != null)
		{
			// The listener is removed before disposal, and both references are cleared so the next
			// open rebuilds them.
			searchDialog.OKButton.removeActionListener(this);
			searchDialog.dispose();
			searchDialog = null;
			searchController = null;
		}
	}

	/**
	 * Tree user object of a picked object: shows its name and type.
	 */
	private static class Selected
	{
		XNode xnode;

		Selected(XNode xnode)
		{
			this.xnode = xnode;
		}

		public String toString()
		{
			// Uses the first node's name and type when there is one, else the XNode's own name;
			// for example, a first node named A of type T gives "A (T)".
			if (xnode.Nodes != null && xnode.Nodes.length > 0 && xnode.Nodes[0] != null)
			{
				return xnode.Nodes[0].Name + " (" + xnode.Nodes[0].Type + ")";
			}
			return xnode.Name;
		}
	}
}
