/*
 * Shows a lazily filled tree of TPTreeNode objects in a scroll pane and keeps it in step with the
 * TPEvents a TPModel sends to techPackPerformed. The constructor builds a hidden VpmJTree, wires
 * the model in as its selection listener and this view as its will-expand listener. The tree
 * appears only once event type 1 installs a root through createOrigin, and every later add, delete
 * or refresh casts the tree's model to DefaultTreeModel, so it needs that root first. Expanding a
 * node whose updatedWithServer flag is false asks the model for its children.
 */
package com.lanvebex.vpm.tptree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TPView extends CATJScrollPane implements PropertyChangeListener, TPEventListener, ChangeListener, InstanceEventListener, Serializable, TreeWillExpandListener, ViewInterface {

	private TPTreeNode rootNode;

	private VpmJTree jt;

	private VpmAppTreeMouseAdapter docMouseAdapter;
	/**
	 * Handed to the TPRenderer when a root is installed, so setLogonEvent must run before the type
	 * 1 event to reach the renderer.
	 */
	private LogonEvent myLogonEvent;
	private boolean docTreeExpanded;
	private TPModel model;
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
	private JTreeKeyboardNavigator docNavigator;
	/**
	 * Returned by getPrimaryNode and getSecondaryNode, which addChildren uses as parent for role
	 * types 1 and 2 in place of the event's father.
	 */
	private TPTreeNode primaryTreeNode;
	private TPTreeNode secondaryTreeNode;

	public TPView(TPModel model) {
		super();
		this.model = model;
		setPreferredSize(new Dimension(300, 300));
		// Initialisation du popup menu
		docMouseAdapter = new VpmAppTreeMouseAdapter("DocumentPopupMenu");
		docMouseAdapter.setPopupManagement(true);

		jt = new VpmJTree();
		jt.addTreeSelectionListener(this.model);

		jt.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jt.setShowsRootHandles(true);
		jt.setRootVisible(true);

		jt.addTreeWillExpandListener(this);
		// Add keyboard navigation to the Doctree
		docNavigator = new JTreeKeyboardNavigator(jt);
		docMouseAdapter.setJTree(jt);

		getViewport().add(jt);
		jt.setVisible(false);
	}

	/**
	 * getSelectionPaths gives null for an empty selection, so the count check keeps null from
	 * being passed on.
	 */
	public void unselectPath() {
		TreeSelectionModel selectionModel = jt.getSelectionModel();
		if (selectionModel.getSelectionCount() > 0) {
			selectionModel.removeSelectionPaths(selectionModel.getSelectionPaths());
		}
	}

	public void cleanView() {
		docNavigator.dispose();
		jt.removeTreeWillExpandListener(this);
	}

	public void setLogonEvent(LogonEvent evt) {
		myLogonEvent = evt;
	}

	public void stateChanged(ChangeEvent e) {
	}

	public void addTreeSelectionListener(TreeSelectionListener myDocTreeSelectionListener) {
		jt.addTreeSelectionListener(myDocTreeSelectionListener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener myDocTreeSelectionListener) {
		jt.removeTreeSelectionListener(myDocTreeSelectionListener);
	}

	public void treeWillCollapse(TreeExpansionEvent event) {
	}

	/**
	 * Every path component must be a TPTreeNode or the cast throws. A node already flagged
	 * updatedWithServer expands with what it holds; one still false asks the model for its
	 * children before the tree opens it.
	 */
	public void treeWillExpand(TreeExpansionEvent event) {
		TPTreeNode selectedObj = (TPTreeNode) event.getPath().getLastPathComponent();
		DocumentTrace.println("selectedObj.updatedWithServer is " + selectedObj.updatedWithServer);
		if (selectedObj.updatedWithServer == false) {
			DocumentTrace.println("Appel des Children de " + selectedObj);
			this.model.getChildren(selectedObj);
		}
	}

	/**
	 * Dispatches on the numeric type: 1 installs a new root, 2 adds children, 5 removes nodes, 6
	 * rebuilds one node's subtree, 7 redraws one node; any other type, such as 3 or 4, changes
	 * nothing here.
	 */
	public void techPackPerformed(TPEvent event) {
		switch (event.getType()) {
		case 1:
			DocumentTrace.println("New origin");
			createOrigin(event.getOrigin());
			break;
		case 2:
			DocumentTrace.println("Add children");

			addChildren(event.getFather(), event.getDocRoleType(), event.getNodes());
			break;
		case 5:
			deleteNodes(event.getNodes());
			break;
		case 6:
			updateNode(event.getNodes()[0]);
			break;
		case 7:
			DocumentTrace.println("UPDATE_LOCK_NODE");
			((DefaultTreeModel) jt.getModel()).nodeChanged(event.getNodes()[0]);
			// nodeChanged refreshes only the node's own display, leaving children and expansion
			// alone; the repaint runs only when getPathBounds finds on-screen bounds for this
			// path.
			TreePath treePath = new TreePath(event.getNodes()[0]);
			if (treePath != null && jt != null && jt.getPathBounds(treePath) != null) {
				jt.repaint(jt.getPathBounds(treePath));
			}
			break;
		
		default:
		}
	}

	/**
	 * This method is called each time a property of an object we are listening on changes.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
	}

	/**
	 * Replaces the whole tree model, dropping nodes of any earlier root from the display, then
	 * shows, expands, selects and scrolls to the new root.
	 */
	private void createOrigin(TPTreeNode origin) {

		DocumentTrace.println("+++++++++++++ dans createOrigin origin=" + origin);
		rootNode = origin;
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		jt.setModel(treeModel);

        // adding tooltip management
        if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
            ToolTipManager.sharedInstance().registerComponent(jt);
        }

		jt.setCellRenderer(new TPRenderer(myLogonEvent));

		revalidate();
		jt.setVisible(true);

        // Expanding row 0 fires treeWillExpand for the root, so its children are requested at once
        // if it is not yet updated.
        jt.expandRow(0);

		jt.repaint();
		TreePath treePath = new TreePath(treeModel.getPathToRoot(rootNode));
		jt.setSelectionPath(treePath);
		jt.scrollPathToVisible(treePath);
		System.out.println("treePath=" + treePath);
	}

	/**
	 * Chooses the parent, attaches the children directly, then reports a structure change.
	 * Example: role type 1 with two children puts both under getPrimaryNode even if a father is
	 * given; role type 0 with a null father uses rootNode. With a null or empty array nothing is
	 * attached, but the node's subtree is still refreshed.
	 */
	private void addChildren(TPTreeNode nodeToAddTo, int docRoleType, TPTreeNode[] childrenToAdd) {
		DocumentTrace.println("++++++++++++++++ sur TPView: Appel de addChildren sur node " + nodeToAddTo);
		TPTreeNode node = nodeToAddTo != null ? nodeToAddTo : rootNode;
		if (childrenToAdd != null && childrenToAdd.length > 0) {

			// 1: primary document, 2: secondary document
			if (docRoleType == 1)
				node = getPrimaryNode();
			else if (docRoleType == 2)
				node = getSecondaryNode();
			else if (node == null)
				node = rootNode;

			for (int i = 0; i < childrenToAdd.length; i++) {
				DocumentTrace.println("++++++++++++++++ sur addChildren de TPView: ajout du fils" + childrenToAdd[i]);
				System.out.println("Father node =" + node.toString());
				System.out.println("children node =" + childrenToAdd[i].toString());
				System.out.println("Child count= " + childrenToAdd[i].getChildCount());
				if (childrenToAdd[i].isLeaf())
					System.out.println("Is leaf");
				System.out.println("Child count= " + childrenToAdd[i].getChildCount());
				node.add(childrenToAdd[i]);

			}
		}
		TreePath treePath = new TreePath(((DefaultTreeModel) jt.getModel()).getPathToRoot(node));
		// nodeStructureChanged drops the selection on and below the node, so whether the node was
		// selected is read first and restored after.
		boolean updateSelection = jt.isPathSelected(treePath);
		System.out.println("updateSelection is " + updateSelection);
		((DefaultTreeModel) jt.getModel()).nodeStructureChanged(node);
		if (updateSelection) {
			jt.setSelectionPath(treePath);
			jt.scrollPathToVisible(treePath);
		}
		jt.repaint();
	}

	private void deleteNodes(TPTreeNode[] nodesToDelete) {
		for (int i = 0; i < nodesToDelete.length; i++) {
			// Null entries and parentless nodes, such as the root or one already removed, are
			// skipped, since removeNodeFromParent needs a parent.
			if (nodesToDelete[i] != null && nodesToDelete[i].getParent() != null)
				((DefaultTreeModel) jt.getModel()).removeNodeFromParent(nodesToDelete[i]);

		}

	}

	/**
	 * Rebuilds the node's subtree display, then clears and reapplies the selection; a null node
	 * still gets the repaint and reselection.
	 */
	private void updateNode(TPTreeNode nodeToUpdate) {
		System.out.print("+++++++++JE passe dans updateNode...");
		if (nodeToUpdate != null) {
			((DefaultTreeModel) jt.getModel()).nodeStructureChanged(nodeToUpdate);
		}
		jt.repaint();

		/*
		 * I set the selection to be sure that the tree will refresh (paint)
		 * correctly
		 */
		TreePath[] tpaths = jt.getSelectionPaths();
		if (tpaths != null && tpaths.length > 0) { // Si il y a quelque chose de sélectionné
			unselectPath();
			jt.setSelectionPaths(tpaths);
		}

	}

	/**
	 * listenerList holds class and listener in alternating slots, so the loop starts at the last
	 * class slot and steps by two; with four slots it visits 2 then 0. Only entries registered
	 * under the TPEventListener class, matched by identity, receive the event.
	 */
	protected void fireTechPackEvent(TPEvent event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (tpEventListenerClass == null ? tpEventListenerClass = TPView.classForName("com.lanvebex.vpm.tptree.catlet.event.TPEventListener")
					: tpEventListenerClass)) {
				((TPEventListener) listeners[i + 1]).techPackPerformed(event);
			}
		}
	}

	// Cached TPEventListener class, looked up once
	static Class tpEventListenerClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so callers need no try block.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void InstancePerformed(InstanceEvent event) {
		switch (event.getType()) {
		case InstanceEvent.XNODE_LOCKED:
			CellTreeNode[] nodes = (CellTreeNode[]) event.getObjectOfInstance();
			if (nodes[0] != null && (nodes[0].getType() == 6 || nodes[0].getType() == 7) && nodes[0].getXNode() != null) {
			}
			break;
		} // end of switch
	} // end of method InstancePerformed

	public synchronized void addContextualMenuListener(ContextualMenuListener contextualMenuListener) {
		docMouseAdapter.addContextualMenuListener(contextualMenuListener);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener contextualMenuListener) {
		docMouseAdapter.removeContextualMenuListener(contextualMenuListener);
	}

	public synchronized void addDblClickListener(DblClickListener dblClickListener) {
		docMouseAdapter.addDblClickListener(dblClickListener);
	}

	public synchronized void removeDblClickListener(DblClickListener dblClickListener) {
		docMouseAdapter.removeDblClickListener(dblClickListener);
	}

	public Component getGUI() {
		return this;
	} // end of method getGUI

	/**
	 * @return Returns the primaryTreeNode.
	 */
	public TPTreeNode getPrimaryNode() {
		// If this is null when role type 1 children arrive, addChildren throws a
		// NullPointerException.
		return primaryTreeNode;
	}

	/**
	 * @return Returns the secondaryTreeNode.
	 */
	public TPTreeNode getSecondaryNode() {
		return secondaryTreeNode;
	}

} // end of class TPView
