/*
 * Shows the substitute-instance tree in a scroll pane and keeps it in step with the model through
 * SubstituteInstanceEvent notifications. A new root replaces the tree model, and later events add,
 * delete, update or rebuild nodes. Children load lazily: the first expansion of a node asks the
 * model for them. The model answers with events such as NODE_EXPANDED, whose flat, depth-ordered
 * list insertChildren turns back into a hierarchy. The tree stays hidden until the first root
 * arrives, and setLogonEvent should come before that, because the renderer is built with the logon
 * event held at that moment.
 */
package com.lanvebex.vpm.substituteinstance.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SubstituteInstanceView extends CATJScrollPane implements PropertyChangeListener ,
SubstituteInstanceEventListener, TreeWillExpandListener, ViewInterface, ClipboardOwner	{

	private SubstituteInstanceTreeNode rootNode;
	private VpmJTree jt;
	private VpmAppTreeMouseAdapter treeMouseAdapter;
	private LogonEvent myLogonEvent;
	private SubstituteInstanceModel model;
	private static Trace trace = Trace.getInstance("SubstituteInstance");
	private JTreeKeyboardNavigator treeKeyboardNavigator;

	public SubstituteInstanceView(SubstituteInstanceModel model) {
		super();
		this.model = model;
		setPreferredSize(new Dimension(300, 300));
		treeMouseAdapter = new VpmAppTreeMouseAdapter("SubstituteInstancePopupMenu");
		treeMouseAdapter.setPopupManagement(true);
		jt = new VpmJTree();
		// The model listens to selection changes, and discontiguous mode lets several unrelated
		// rows be selected at once.
		jt.addTreeSelectionListener(model);
		jt.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jt.setShowsRootHandles(true);
		jt.setRootVisible(true);

		jt.addTreeWillExpandListener(this);
		treeKeyboardNavigator = new JTreeKeyboardNavigator(jt);
		treeMouseAdapter.setJTree(jt);
		getViewport().add(jt);
		// Hidden until createRoot installs a model.
		jt.setVisible(false);
	}

	/**
	 * Permet de deselectionner la selection en cours
	 */
	public void unselectPath() {
		TreeSelectionModel tsm = jt.getSelectionModel();
		int iRow = tsm.getSelectionCount();
		if (iRow > 0) {
			tsm.removeSelectionPaths(tsm.getSelectionPaths());
		}
	}
	public void cleanView() {
		treeKeyboardNavigator.dispose();
		jt.removeTreeWillExpandListener(this);
	}

	public void setLogonEvent(LogonEvent logonEvent) {
		myLogonEvent = logonEvent;
	}

	/**
	 * Add listener for selection event
	 * @param listener
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener) {
		jt.addTreeSelectionListener(listener);
	}

	/**
	 * Remove listener for selection event
	 * @param listener
	 */
	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		jt.removeTreeSelectionListener(listener);
	}

	public void treeWillCollapse(TreeExpansionEvent event) {}

	/**
	 * Marks the node as loaded before asking the model, so each node requests its children only
	 * once, even if none come back. The root goes through addChildren and every other node through
	 * addSubstituteChildren.
	 */
	public void treeWillExpand(TreeExpansionEvent event) {
		TreePath path = event.getPath();
		SubstituteInstanceTreeNode tree = (SubstituteInstanceTreeNode) path.getLastPathComponent();
		if (tree.isUpdatedWithServer())
			return;
		else
			tree.setUpdatedWithServer(true);
		if (!(tree.isRoot()))
			model.addSubstituteChildren(tree, 1);
		else
			if (tree.isRoot())
				model.addChildren(tree);
	}

	public void substituteInstanceActionPerformed(SubstituteInstanceEvent event) {
		switch (event.getType()) {
			case SubstituteInstanceEvent.NEW_ROOT_NODE :
				trace.println("New root");
				createRoot(event.getRootNode());
				break;
			case SubstituteInstanceEvent.ADD_CHILDREN:
				trace.println("Add children");
				addChildren(event.getChildNodes());
				break;
			case SubstituteInstanceEvent.DELETE_NODES :
				deleteNodes(event.getChildNodes());
				break;
			case SubstituteInstanceEvent.UPDATE_NODE :
				updateNode(event.getChildNodes()[0]);
				break;	
			case SubstituteInstanceEvent.UPDATE_LOCK_NODE :
				trace.println("UPDATE_LOCK_NODE");
				((DefaultTreeModel) jt.getModel()).nodeChanged(event.getChildNodes()[0]);
				// Repaints only when getPathBounds returns bounds; it is null for a path that is
				// not shown.
				TreePath path = new TreePath(event.getChildNodes()[0]);
				if ((path != null) && (jt != null) && (jt.getPathBounds(path) != null)) {
					jt.repaint(jt.getPathBounds(path));
				}
				break;	
			case SubstituteInstanceEvent.NODE_EXPANDED :
				// The clearSelection that follows drops any selection that expandNodeInView
				// restored on the expanded node.
				expandNodeInView(event.getRootNode(), event.getChildXNodes(), event.getChildStatus());
				jt.clearSelection();
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {

	}

	/**
	 * Create a new tree in the jScrollpane.
	 * 
	 * @param origin
	 */
	private void createRoot(SubstituteInstanceTreeNode origin) {
		trace.println("SubstituteInstanceView.createRoot() origin = " + origin);
		this.rootNode = origin;
		// Each new root gets a fresh DefaultTreeModel, which discards the previous tree with its
		// expansion and selection state.
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		
		jt.setModel(model);
		if (ENOVServerFlags.isSpeUiConsistencyActivated()){
			// Activation of the ToolTipManager to manage the tooltips of the tree nodes
			ToolTipManager.sharedInstance().registerComponent(jt);
		}

	    // The renderer keeps the current myLogonEvent, so a later setLogonEvent only takes effect
	    // with the next root.
	    jt.setCellRenderer(new SubstituteInstanceRenderer(myLogonEvent));
		revalidate();
		jt.setVisible(true);
		jt.expandRow(0);
		jt.repaint();
		TreePath path = new TreePath(model.getPathToRoot(rootNode));
		jt.setSelectionPath(path);
		jt.scrollPathToVisible(path);
	}

	// Attaches the children of NodeParent found from index on, recursing into deeper levels; returns the next index to process
	private int insertChildren(SubstituteInstanceTreeNode NodeParent,
			SubstituteInstanceTreeNode[] children, int index) {
		// An empty or missing list, or a missing parent, returns index unchanged. Otherwise index
		// must point inside children, and the array must list nodes depth-first with absolute
		// levels on the same scale as NodeParent's.
		if ((NodeParent == null) || (children == null)
				|| (children.length == 0)) {
			return index;
		}
		int levelFather = NodeParent.getLevel();
		boolean boucle = false;
		do {
			int levelChild = children[index].getLevel();

			// For a direct child, folder-version entries are skipped without being attached. Every
			// other entry is added, linked back with setFather, and marks the parent as expanded.
			// A child that is neither a document nor a tech pack also marks the parent as loaded,
			// so a later expansion fetches nothing.
			if (levelChild == (levelFather + 1)) {
				boucle = false;
				if (children[index].getType().equals(
						"ENOVIA_VPMTPFolderVersion")) {
					index++;
				} else{
					NodeParent.add(children[index]);
					if ((children[index].isTP) || (children[index].isDoc)) {
						System.out.println("ZTI******* Doc or TP");
					} else {
						NodeParent.setUpdatedWithServer(true);
					}
					NodeParent.setExpanded(true);
					children[index].setFather(NodeParent);
					index++;
				}
			} else {
				// Entries more than two levels deeper have no intermediate node at this level, so
				// the whole run deeper than levelFather + 2 is skipped.
				if (levelChild > (levelFather + 2)) {
					int _levelOff = levelFather + 2;
					while ((index < children.length)
							&& (children[index].getLevel() > _levelOff)) {
						index++;
					}
				} else {
					// A grandchild belongs to the entry just before it, which becomes its parent;
					// the recursive call consumes that subtree and returns where it stopped. If
					// recursion overflows the stack, a message is shown and index stays where it
					// was.
					if (levelChild == (levelFather + 2)) {
						try {
							index = insertChildren(children[(index - 1)],
									children, index);
						} catch (StackOverflowError s) {
							CommonSupport.sendNonAckMessage(
									1,
									VpmLanguage.VPMProductEditorRB
											.getString("outofmemory.Dialog"));
						}
					}

					// The loop goes on only if the next entry is another direct child; any other
					// depth ends this level and hands index back. Example, levelFather 1 with
					// levels [2,3,3,2,4]: the first 2 is added, recursion adds both 3s under it
					// and returns at the second 2, that 2 is added, and the 4 is skipped,
					// returning 5.
					if (index < children.length) {
						if (children[index].getLevel() == (levelFather + 1)) {
							boucle = false;
						} else {
							boucle = true;
						}
					} else {
						boucle = true;
					}
				}
			}
		} while ((index < children.length) && (!(boucle)));
		return index;
	}

	// Rebuilds the children of nodeToExpand from the given XNodes
	private void expandNodeInView(SubstituteInstanceTreeNode nodeToExpand,
			XNode[] xnodeList, int[] updateStatus) {
		if (xnodeList == null) {
			return;
		}
		Vector vect = new Vector();
		int jMax = 0;
		// Each XNode is wrapped without parent or root references, and its update status is
		// applied by position. Entries beyond the end of updateStatus keep the default.
		for (int j = 0; j < xnodeList.length; j++) {
			SubstituteInstanceTreeNode newnode = null;
			newnode = new SubstituteInstanceTreeNode(xnodeList[j]
					, null, null);
			if ((newnode != null) & (updateStatus != null)) {
				if (updateStatus.length > j) {
					newnode.setUpdateStatus(updateStatus[j]);
				}
			}
			if (newnode != null) {
				vect.addElement(newnode);
			}
		}
		jMax = vect.size();
		// Existing children are discarded before insertion, so the subtree is replaced rather than
		// merged; an empty list leaves the old children in place.
		if (jMax > 0) {
			SubstituteInstanceTreeNode[] children = new SubstituteInstanceTreeNode[jMax];
			vect.copyInto(children);
			// removeAll children of nodeToExpand node.
			nodeToExpand.removeAllChildren();
			// insert children.
			insertChildren(nodeToExpand, children, 0);
		}
		TreePath path = new TreePath(((DefaultTreeModel) jt.getModel())
				.getPathToRoot(nodeToExpand));
		// Selection is read before nodeStructureChanged, which can drop selected paths inside the
		// changed subtree. A node that was selected is reselected and its loaded branches are
		// expanded.
		boolean b = jt.isPathSelected(path);
		((DefaultTreeModel) jt.getModel()).nodeStructureChanged(nodeToExpand);
		if (b) {
			jt.setSelectionPath(path);
			jt.scrollPathToVisible(path);
			expandAllObject(jt, path);
		}
		jt.repaint();
	}
	
	// Expand the tree following the node expanded witness expansion
	private void expandAllObject(VpmJTree tree, TreePath path) {
		// Expands only nodes that have children and are marked as loaded, depth-first so children
		// open before their parent; document and tech-pack children are not descended into.
		// Because the flag is set, treeWillExpand returns early and no new request is made.
		SubstituteInstanceTreeNode currentNode = (SubstituteInstanceTreeNode) path.getLastPathComponent();
		if (currentNode.getChildCount() > 0) {
			if (currentNode.isUpdatedWithServer()) {
				Enumeration e = currentNode.children();
				while (e.hasMoreElements()) {
					SubstituteInstanceTreeNode n = (SubstituteInstanceTreeNode) e.nextElement();
					TreePath newPath = path.pathByAddingChild(n);
					if ((n.isTP) || (n.isDoc)) {
						System.out.println("ZTI******* Doc or TP");
					} else {
						expandAllObject(tree, newPath);
					}
				}
				tree.expandPath(path);
			}
		}
	}

	/**
	 * Add children on a existing tree.
	 * 
	 * @param children
	 */
	private void addChildren(SubstituteInstanceTreeNode[] children) {
		trace.println("SubstituteInstanceView.addChildren()");
		// Children are appended after any existing root children; nothing is removed.
		if ((rootNode != null) && (children != null) && (children.length > 0)) {
			// append children to root node
			for (int i = 0; i < children.length; i++) {
				trace.println("SubstituteInstanceView.addChildren() child "
						+ i + " = " + children[i]);
				rootNode.add(children[i]);
			}
		}
		TreePath path = new TreePath(((DefaultTreeModel) jt.getModel())
				.getPathToRoot(rootNode));
		// The root's selection is captured before the structure-change notification and restored
		// after it.
		boolean b = jt.isPathSelected(path);
		((DefaultTreeModel) jt.getModel()).nodeStructureChanged(rootNode);
		if (b) {
			jt.setSelectionPath(path);
			jt.scrollPathToVisible(path);
		}
		jt.repaint();
	}

	private void deleteNodes(SubstituteInstanceTreeNode[] nodes) {
		if (nodes == null) {
			return;
		}
		for (int i = 0; i < nodes.length; i++) {
			// Null or already detached nodes are skipped, since removeNodeFromParent requires the
			// node to have a parent.
			if ((nodes[i] != null) && (nodes[i].getParent() != null)) {
				((DefaultTreeModel) jt.getModel()).removeNodeFromParent(nodes[i]);
			}
		}
	}

	private void updateNode(SubstituteInstanceTreeNode newNode) {
		trace.println("SubstituteInstanceView.updateNode() node = " + newNode);
		if (newNode == null)
			return;
		((DefaultTreeModel) jt.getModel()).nodeStructureChanged(newNode);
		jt.repaint();
		// keep multiselection
		TreePath[] selPaths = jt.getSelectionPaths();
		// Clearing and then resetting the same paths makes the tree send fresh selection events to
		// its listeners, the model among them.
		if (selPaths != null && selPaths.length > 0) {
			unselectPath();
			jt.setSelectionPaths(selPaths);
		}
	}

	/**
	 * Delegates to the mouse adapter, which manages the popup menu and double clicks on the tree.
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
		treeMouseAdapter.addContextualMenuListener(listener);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
		treeMouseAdapter.removeContextualMenuListener(listener);
	}

	public synchronized void addDblClickListener(DblClickListener listener) {
		treeMouseAdapter.addDblClickListener(listener);
	}

	public synchronized void removeDblClickListener(DblClickListener listener) {
		treeMouseAdapter.removeDblClickListener(listener);
	}

	/**
	 * Method to get the GUI of the view
	 */
	public Component getGUI() {
		return this;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {}

	public JPopupMenu getContextualMenuForODT() {
		return treeMouseAdapter.getContextualMenuForODT();
	}
	
	/**
	 * Null until the first NEW_ROOT_NODE event.
	 */
	public SubstituteInstanceTreeNode getSubstituteInstanceTreeNode(){
		return rootNode;
	}
	
	public VpmJTree getVpmJTree(){
		return jt;
	}

}
