/*
 * Shows a navigation-representation tree beside a thumbnail label inside a scroll pane, and keeps
 * both in step with a NavRepModel. The model pushes ROOT_NODE events to install a new root and
 * DELETE_NODE events to rebuild the tree from the current root's XNode. The tree's selection
 * listener records the selected node, fires SELECT_NODE back through the model, and loads that
 * node's thumbnail by UUID. Commands read the recorded selection through getSelectedNode.
 * Right-clicks on the tree go to a mouse adapter with popup management turned on.
 */
package com.lanvebex.vpm.NavRep.catlet.view;

import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NavRep.catlet.event.NavRepEvent;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepModel;
import com.lanvebex.vpm.NavRep.catlet.model.NavRepTreeNode;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NavRepView extends CATJScrollPane implements
		com.lanvebex.vpm.NavRep.catlet.event.NavRepEventListener, javax.swing.event.TreeSelectionListener,
		com.lanvebex.catweb.base.catlet.view.ViewInterface
{
	private VpmJTree navTree;
	private VpmAppTreeMouseAdapter treeMouseAdapter;
	/**
	 * Root installed by the last ROOT_NODE event; while it is null a DELETE_NODE event does
	 * nothing.
	 */
	private NavRepTreeNode rootNode;

	private javax.swing.JLabel lblThumbnailView = null;

	private NavRepModel model;

	/**
	 * Node from the most recent tree selection event; null until the first selection.
	 */
	private NavRepTreeNode selectedNode = null;

	private static Trace trace = Trace.getInstance("NavRep");

	/**
	 * Text shown in red in the thumbnail label when the selected node has no image.
	 */
	private final String NO_IMAGE = EnoviaLanguage.ENOVLabelsCommonRB.getString("noThumbnail");// no preview


	public NavRepView(NavRepModel model)
	{
		this.model = model;
		BorderLayout bdrLayout = new BorderLayout();
		JPanel rootPanel = new JPanel();
		JPanel thumbNailPanel = new JPanel();
		rootPanel.setLayout(bdrLayout);
		this.lblThumbnailView = new javax.swing.JLabel();
		this.lblThumbnailView.setBounds(50, 10, 90, 90);
		this.lblThumbnailView.setBorder(new LineBorder(Color.BLACK, 3));
		thumbNailPanel.add(this.lblThumbnailView, BorderLayout.NORTH);
		thumbNailPanel.setBounds(10, 10, 200, 200);
		rootPanel.add(thumbNailPanel, BorderLayout.EAST);
		// The tree starts with an empty DefaultTreeModel and shows nothing until createRoot sets a
		// root; createRoot casts the model back to DefaultTreeModel, so the model must stay of
		// that type.
		this.navTree = new VpmJTree(new DefaultTreeModel(null));
		rootPanel.add(this.navTree, BorderLayout.WEST);
		this.navTree.setVisible(true);
		this.treeMouseAdapter = new VpmAppTreeMouseAdapter("NavRepPopupMenu");
		this.treeMouseAdapter.setPopupManagement(true);

		this.navTree.addTreeSelectionListener(this);
		// Mode 1 is single-node selection, so getSelectedNode always refers to one chosen node.
		this.navTree.getSelectionModel().setSelectionMode(1);
		this.navTree.setRootVisible(true);
		this.navTree.setName("NavRepTree");
		this.treeMouseAdapter.setJTree(this.navTree);
		// The whole panel goes into the viewport, so the tree and the thumbnail scroll together.
		getViewport().add(rootPanel);
	}

	public void addContextualMenuListener(com.lanvebex.catweb.base.event.ContextualMenuListener l)
	{
		this.treeMouseAdapter.addContextualMenuListener(l);
	}

	public synchronized void removeContextualMenuListener(com.lanvebex.catweb.base.event.ContextualMenuListener l)
	{
		this.treeMouseAdapter.removeContextualMenuListener(l);
	}

	/**
	 * Only ROOT_NODE and DELETE_NODE are handled; other types, including the SELECT_NODE events
	 * this view fires itself, fall through and are ignored.
	 */
	public void navRepActionPerformed(NavRepEvent toView)
	{
		switch (toView.getType()) {
		case NavRepEvent.ROOT_NODE:
			createRoot(toView.getRootNode());
			break;
		case NavRepEvent.DELETE_NODE:
			deleteNodes();
		}
	}

	void createRoot(NavRepTreeNode root)
	{
		this.rootNode = root;
		DefaultTreeModel treeModel = (DefaultTreeModel)this.navTree.getModel();
		treeModel.setRoot(this.rootNode);
		this.navTree.setVisible(true);
		TreePath path = new TreePath(treeModel.getPathToRoot(this.rootNode));
		// Selecting the new root triggers valueChanged, which fires SELECT_NODE and loads the
		// root's thumbnail.
		this.navTree.setSelectionPath(path);
		this.navTree.scrollPathToVisible(path);
		// Row 0 is the visible root, so expanding it shows the root's direct children.
		this.navTree.expandRow(0);
		this.navTree.repaint();
	}

	private void deleteNodes()
	{
		trace.println("Inside deleteNodes");
		if (this.rootNode == null) {
			return;
		}
		// Instead of removing nodes one by one, the view asks the model to rebuild the tree from
		// the current root's XNode.
		this.model.createTree(this.rootNode.getXNode(), false);
	}

	public void valueChanged(javax.swing.event.TreeSelectionEvent e)
	{
	
		// Clears any earlier red "no preview" text so it does not remain beside a newly loaded
		// icon.
		lblThumbnailView.setForeground(null);
		lblThumbnailView.setText("");
		this.selectedNode = ((NavRepTreeNode)e.getPath().getLastPathComponent());

		trace.println("Selected Node = " + selectedNode.toString());
		if (this.selectedNode == null) {
			return;
		}

		// SELECT_NODE goes out before the thumbnail lookup, so listeners such as the delete
		// command header update as soon as the selection changes.
		this.model.fireNavRepEvent(new NavRepEvent(this, this.selectedNode, NavRepEvent.SELECT_NODE));

		javax.swing.ImageIcon icon = this.model.getImageForUuid(this.selectedNode.getThumbnailUUID());
		// With no image, the old icon is removed and NO_IMAGE is shown in red; otherwise the text
		// stays empty from the reset above.
		if (icon == null)
		{
			trace.println("No thumbnail image found");
			lblThumbnailView.setIcon(null);
			lblThumbnailView.setForeground(Color.red);
			lblThumbnailView.setText(NO_IMAGE);
		}
		else
			lblThumbnailView.setIcon(icon);

		lblThumbnailView.repaint();
	}

	public NavRepTreeNode getSelectedNode() {
		return selectedNode;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		
	}

	@Override
	public Component getGUI() {
		return this;
	}
	
	/**
	 * True while a thumbnail icon is shown; false after a selection that found no image.
	 */
	public boolean IsNavRepIconSet(){
		return lblThumbnailView.getIcon() != null;
	}
}
