/*
 * Shows the ECRTreeSubModel in a VpmJTree and passes the view's events to the model. A selection
 * change sends every selected node to doMultiSelect and then the lead node to doSelect, in that
 * order, so the model keeps a multiple selection. An expansion calls doExpand so the placeholder
 * is removed. A CLEAR_CURRENT_SELECTION property change clears the tree. The menu and double-click
 * listeners are forwarded to the WITreeMenuAdapter.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.enovia.WorkItems.catlet.WITreeMenuAdapter;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeDragGestureListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree (left hand) view of the ECRs. Selections and expansions go to the ECRTreeSubModel; the
 * contextual menu and double clicks are handled by a WITreeMenuAdapter on the tree.
 */
public class ECRTreeView extends vpmApplicationSubView implements TreeSelectionListener, TreeExpansionListener {

	private Trace ECRTreeTrace = Trace.getInstance("ECRTreeTrace");

	private ECRTreeSubModel subModel = null;

	private JTree tree = null;

	private WITreeMenuAdapter mouseAdapter = null;

	private ECRTreeDragGestureListener ecrDGL = null;

	public ECRTreeView(ECRTreeSubModel subModel) {
		this.setSubModel(subModel);
		this.subModel = subModel;
		String title;
		try {
			// If the resource bundle has no TreeViewName entry, the title falls back to ECR.
			title = EnoviaLanguage.ECRRB.getString("TreeViewName");
		} catch (MissingResourceException e) {
			title = "ECR";
		}
		this.setTitle(title);
		this.setLayout(new GridLayout(1, 1));

		JScrollPane myPane = new JScrollPane();
		tree = new VpmJTree(subModel);
		tree.setName("VpmJTree");
		// The adapter asks for the menu named ECRPopup when the tree is right-clicked.
		mouseAdapter = new WITreeMenuAdapter(tree, "ECRPopup");
		tree.addTreeSelectionListener(this);
		tree.addTreeExpansionListener(this);
		// The tree must be registered with the shared ToolTipManager for the renderer's tooltips
		// to appear.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setCellRenderer(new ECRTreeCellRenderer());
		tree.setShowsRootHandles(true);
		// Discontiguous selection lets several nodes be selected at once, which is what
		// doMultiSelect receives.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		myPane.getViewport().add(tree);
		this.add(myPane);
	}

	public JTree getTree() {
		return tree;
	}

	/** Lets ECR nodes be dragged out of the tree. */
	public void implementDragAndDrop(ECRCATlet catlet) {
		DragSource source = new DragSource();
		ecrDGL = new ECRTreeDragGestureListener(tree, catlet);
		// Copy or move drag gestures on the tree are reported to ecrDGL.
		source.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, ecrDGL);
	}

	public void cleanup() {
		tree.removeTreeSelectionListener(this);
		tree.removeTreeExpansionListener(this);
		ecrDGL = null;
	}

	/** Passes the selected nodes to the model; the lead one becomes the current node. */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath[] paths = tree.getSelectionPaths();
		TreePath leadPath = e.getNewLeadSelectionPath();
		// A cleared selection gives null paths, so the model keeps its previous current node.
		if (paths == null || leadPath == null)
			return;
		ECRTreeNode[] selNodes = new ECRTreeNode[paths.length];
		for (int i = 0; i < paths.length; i++)
			selNodes[i] = (ECRTreeNode) paths[i].getLastPathComponent();
		// This must come before doSelect, because doSelect only keeps the array when it holds more
		// than one node.
		subModel.doMultiSelect(selNodes);
		subModel.doSelect((ECRTreeNode) leadPath.getLastPathComponent());
	}

	public void treeCollapsed(TreeExpansionEvent e) {
	}

	public void treeExpanded(TreeExpansionEvent e) {
		subModel.doExpand((ECRTreeNode) e.getPath().getLastPathComponent());
	}

	public void removePopup() {
		mouseAdapter.removePopup();
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener cl) {
		mouseAdapter.addContextualMenuListener(cl);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener cl) {
		mouseAdapter.removeContextualMenuListener(cl);
	}

	public synchronized void addDblClickListener(DblClickListener dl) {
		mouseAdapter.addDblClickListener(dl);
	}

	public synchronized void removeDblClickListener(DblClickListener dl) {
		mouseAdapter.removeDblClickListener(dl);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (ECRTreeSubModel.CLEAR_CURRENT_SELECTION.equals(evt.getPropertyName()))
			tree.clearSelection();
	}
}
