/*
 * Hosts the work item tree in a Swing panel and relays what the user does in it to WITreeSubModel.
 * The constructor builds a VpmJTree over the sub model, installs WITreeCellRenderer and registers
 * the view as selection and expansion listener, so tree events reach valueChanged, treeExpanded
 * and treeCollapsed. Events from the model arrive through propertyChange, which may build a
 * selection event whose source is the view itself; valueChanged uses that source to skip
 * doMultiSelect. implementDragAndDrop must run before cleanup, because cleanup uses the drop
 * listener it creates. getStructureTree walks the tree's group nodes to collect nodes whose basic
 * type matches a requested type.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIComparator;
import com.lanvebex.enovia.WorkItems.catlet.WITreeMenuAdapter;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeDragGestureListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeDropTargetListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.cw_infra.CMTreeNodeList;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.cw_infra.SortFilterManager;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * View of the Work Item Tree Catlet. It manages all graphical representation of
 * the catlet.
 * 
 * This View class is responsible for notifying the vpmApplicationModel of
 * selection of the tree node, when it occurs. It does so because it is the UI
 * component that knows about selection of the tree.
 * 
 */
public class WITreeView extends vpmApplicationSubView implements TreeSelectionListener, TreeExpansionListener,
		PropertyChangeListener {
	/**
	 * Built in the constructor and shared by every method here; getTree only replaces it when it
	 * is null.
	 */
	private JTree tree = null;

	private WITreeSubModel subModel = null;

	private WITreeMenuAdapter mouseAdapter = null;

	private Trace WITreeTrace = Trace.getInstance("ActionTreeTrace");

	public final static String PROPERTY_NEW_SELECTION_PATH = "newSelectionPath";

	public static final String PROPERTY_NEW_TREE = "newPCTree";

	public final static String PROPERTY_NEW_NODE = "node Inserted";

	public final static String PROPERTY_NODE_UPDATED = "node changed";

	/**
	 * A localized string used as a property name, so propertyChange only clears the selection when
	 * the sender uses the same resource text.
	 */
	public final static String CLEAR_CURRENT_SELECTION = (EnoviaLanguage.WorkItemsRB.getString("wiTreeViewClearSelection"));

	/**
	 * The nodes of the last selection that came from a JTree; events built by this view do not
	 * refresh it, so they see the previous value.
	 */
	private WITreeNode[] selNodes = null;

	private WITreeDragGestureListener wiDGL;

	private WITreeDropTargetListener wiDTL;

	public WITreeView(WITreeSubModel subModel) {
		WITreeTrace.println("++++++++++  WITreeView:  constructor ++++++++++", 5);

		this.setSubModel(subModel);
		this.subModel = subModel;
		this.setTitle(EnoviaLanguage.WorkItemsRB.getString("TreeViewName"));

		this.setLayout(new GridLayout(1, 1));

		JScrollPane myPane = new JScrollPane();
		tree = new VpmJTree(subModel);

		tree.setName("VpmJTree");

		mouseAdapter = new WITreeMenuAdapter(tree, "WIPopup");

		tree.addTreeSelectionListener(this);

		tree.addTreeExpansionListener(this);

		// A JTree shows no cell tooltips unless registered, so without this the tooltip text set
		// by the renderer would never appear.
		ToolTipManager.sharedInstance().registerComponent(tree);

		tree.setCellRenderer(new WITreeCellRenderer());
		tree.setShowsRootHandles(true);
		// Lets the user pick several unrelated nodes, which is what gives valueChanged more than
		// one path to pass to doMultiSelect.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		myPane.getViewport().add(tree);
		this.add(myPane);
	}

	/**
	 * Wraps the root's children in a CMTreeNodeList bound to the tree and lets SortFilterManager
	 * apply the filters, with WIComparator setting the order.
	 */
	public void sortTree(WITreeNode rootNode, SortFilter[] wiFilters) {

		WITreeTrace.println("WITreeSubmodel:  sortTree", 5);

		// Filter
		CMTreeNodeList children = new CMTreeNodeList(getTree(), rootNode);
		SortFilterManager.applyFilters(wiFilters, children, new WIComparator());

	}

	/**
	 * Asks the root node directly; getRootChildCountfromModel asks the model instead. Both cast
	 * the model to DefaultTreeModel.
	 */
	public int getRootChildCount() {
		DefaultTreeModel model = (DefaultTreeModel) (getTree().getModel());
		WITreeNode node = (WITreeNode) model.getRoot();
		return node.getChildCount();

	}

	public int getRootChildCountfromModel() {
		DefaultTreeModel model = (DefaultTreeModel) (getTree().getModel());
		WITreeNode rootNode = (WITreeNode) model.getRoot();
		return model.getChildCount(rootNode);

	}

	/**
	 * The index is counted among the root's direct children, not across the whole tree.
	 */
	public WITreeNode getChild(int indexOfChild) {
		DefaultTreeModel model = (DefaultTreeModel) (getTree().getModel());
		WITreeNode rootNode = (WITreeNode) model.getRoot();
		WITreeNode childNode = (WITreeNode) model.getChild(rootNode, indexOfChild);

		return childNode;
	}

	public WITreeNode getRoot() {
		return (WITreeNode) ((DefaultTreeModel) (getTree().getModel())).getRoot();
	}

	/**
	 * 
	 * @return javax.swing.JTree
	 */
	public JTree getTree() {
		WITreeTrace.println("++++++++++  WITreeView:  getTree  ++++++++++", 5);

		// The fallback JTree has none of the listeners, renderer or model set up in the
		// constructor.
		if (tree == null) {
			tree = new JTree();
		}

		return tree;
	}

	public void implementDragAndDrop(WICATlet wic) {
		WITreeTrace.println("++++++++++  WITreeTrace:  implementDragAndDrop  ++++++++++", 5);

		DragSource source = new DragSource();

		/* code for D&D */
		wiDGL = new WITreeDragGestureListener(tree, wic);
		// Drags on the tree start as copy or move, and wiDGL handles the gesture.
		source.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, wiDGL);

		/* code for dst */
		wiDTL = new WITreeDropTargetListener(tree, wic);
		DropTarget dropTarget = new DropTarget(wiDTL);
		dropTarget.addTargetableComponent(tree);
	}

	/**
	 * Must follow implementDragAndDrop, since wiDTL is only assigned there.
	 */
	public void cleanup() {
		WITreeTrace.println("++++++++++  WITreeView:  cleanup  ++++++++++", 5);
		wiDTL.cleanup();
		wiDTL = null;
		wiDGL = null;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
	 * .TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
		WITreeTrace.println("++ WITreeView:  valueChanged ++", 5);

		// Read before the source check because both the multi-selection branch and the
		// single-selection branch need it.
		TreePath leadPath = e.getNewLeadSelectionPath();

		// if the event was generated by a selection done by the controler, we must not do
		// the stuff below, because it has already been done at lower level.
		if(!(e.getSource() instanceof WITreeView)){
			// the following code allows the controler to know the view selection if the view is
			// the one responsible for the selection made
			WITreeNode node = null;
			if (leadPath != null) { // a selection has been made
				node = (WITreeNode) leadPath.getLastPathComponent();

				// this code is used instead the getSelectedNodes() in the controler
				TreePath[] paths = ((JTree)e.getSource()).getSelectionPaths();

				// One entry per selected path, in the order getSelectionPaths returns them.
				selNodes = new WITreeNode[paths.length];
				for(int i=0;i<paths.length;i++)
					selNodes[i] = (WITreeNode) paths[i].getLastPathComponent();
			}
			else if(e.getPath() != null){
				// no lead path: keep only the node of the event path
				selNodes = new WITreeNode[1];
				selNodes[0] = (WITreeNode) e.getPath().getLastPathComponent();
			}
			// doMultiSelect is only called when the event has a lead node; an event with only a
			// path updates selNodes but does not notify the model.
			if (node != null && selNodes != null)
				((WITreeSubModel) myModelInstance).doMultiSelect(node, selNodes);
		}
		// selNodes may still be null here when the first event comes from this view's own source,
		// in which case the lead path alone is selected below.
		if (selNodes != null && selNodes.length > 1 && leadPath != null) {

			// With several nodes selected, the anchor decides which node becomes current. For
			// selNodes [A, B, C]: if the anchor differs from the lead, doSelect gets C; if they
			// are equal, or there is no anchor, it gets A.
			TreePath anchorPath = null;
			JTree aTree = null;

			// Events built by propertyChange carry the view as source, not a JTree, so the view's
			// own tree supplies the anchor.
			if(!(e.getSource() instanceof WITreeView))
				aTree = (JTree)e.getSource();
			else
				aTree = this.getTree();

			anchorPath = aTree.getAnchorSelectionPath();

			if (anchorPath != null) {
				WITreeTrace.println("ANCHOR PATH = " + anchorPath.toString(), 5);

				if (!anchorPath.equals(leadPath)) {
					((WITreeSubModel) myModelInstance).doSelect(selNodes[selNodes.length - 1]);
				} else {
					((WITreeSubModel) myModelInstance).doSelect(selNodes[0]);
				}
			} else {
				((WITreeSubModel) myModelInstance).doSelect(selNodes[0]);
			}
		} else {

			// A single selection, or a selNodes still null, selects the lead node; a cleared
			// selection has no lead path and selects nothing.
			if (e.getNewLeadSelectionPath() != null){
				WITreeTrace.println("++ In valuechanged, path not null ++");
				((WITreeSubModel) myModelInstance).doSelect((WITreeNode) e.getNewLeadSelectionPath().getLastPathComponent());
			}
		}
	}

	public void removePopup() {
		WITreeTrace.println("+++++ WITreeView.removePopup() +++++", 5);
		mouseAdapter.removePopup();
	}

	/**
	 * Only nodes with children are opened. fireTreeExpanded notifies the expansion listeners,
	 * including treeExpanded here, even when the path is already open and expandPath would fire
	 * nothing.
	 */
	private void updateTreeOpening(WITreeNode node) {
		WITreeTrace.println("++++++++++  WITreeView:  updateTreeOpening  ++++++++++", 5);

		if (node.getChildCount() > 0) {
			TreePath selectedPath = node.getTreePath();
			tree.fireTreeExpanded(selectedPath);
			tree.expandPath(selectedPath);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event
	 * .TreeExpansionEvent)
	 */
	public void treeCollapsed(TreeExpansionEvent e) {
		WITreeTrace.println("++++++++++  WITreeView:  treeCollapsed  ++++++++++", 5);

		// we update the flag that allows to see if a node is collapsed or not
		WITreeNode selectedNode = (WITreeNode) e.getPath().getLastPathComponent();
		// Only the node's flag changes; the model is not told about a collapse.
		selectedNode.setExpanded(false);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event
	 * .TreeExpansionEvent)
	 */
	public void treeExpanded(TreeExpansionEvent e) {
		// The flag is set before doExpand so the model already sees the node as expanded.
		WITreeTrace.println("++++++++++  WITreeView:  treeExpanded  ++++++++++", 5);

		// get the expanded node
		WITreeNode node = (WITreeNode) e.getPath().getLastPathComponent();

		// update the expanded flag
		node.setExpanded(true);

		// calls the expand method of the model
		((WITreeSubModel) myModelInstance).doExpand(node);

	}

	/**
	 * Contextual menu and double-click listeners are registered on the menu adapter created for
	 * the tree in the constructor.
	 */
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

	/**
	 * Key listeners go onto the tree rather than the panel, so they receive keys typed while the
	 * tree has focus.
	 */
	public void addKeyListener(KeyListener kl) {
		tree.addKeyListener(kl);
	}

	public void removeKeyListener(KeyListener kl) {
		tree.removeKeyListener(kl);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		WITreeTrace.println("++++++++++  WITreeView:  propertyChange() ++++++++++", 5);

		if (evt.getPropertyName().equals(WITreeView.PROPERTY_NEW_TREE)) {

			WITreeNode rootNode = (WITreeNode) evt.getNewValue();

			// we perform only if the new value is not null or else an
			// error message must be displayed
			if (rootNode != null) {
				// Selects the first visible row before opening the new root.
				tree.setSelectionRow(0);
				updateTreeOpening(rootNode);
			} else {

				// A null root only shows a message; the current tree is left as it is.
				CommonSupport.sendNonAckMessage(2, "There is no Product Classes to display");
			}
		}

		else if (evt.getPropertyName().equals(WITreeView.PROPERTY_NEW_SELECTION_PATH)) {

			TreePath newPath = (TreePath) evt.getNewValue();

			TreePath oldPath = (TreePath) evt.getOldValue();

			// A synthetic event is sent only when there was an old path and its last node is a
			// different object from the new one. Using the view as source makes valueChanged skip
			// doMultiSelect.
			if ((oldPath != null)) {
				if (!(newPath.getLastPathComponent() == oldPath.getLastPathComponent())) {
					this.valueChanged(new TreeSelectionEvent(this, newPath, true, newPath, newPath));
				}
			}

			// If this changes the selection, the tree fires its own event, which reaches
			// valueChanged with the tree as source.
			tree.setSelectionPath(newPath);

		}

		else if (evt.getPropertyName().equals(WITreeView.CLEAR_CURRENT_SELECTION)) {
			tree.clearSelection();
		}
	}

	/**
	 * 
	 * @return CATJPopupMenu
	 */
	public CATJPopupMenu getContextualMenuForODT() {
		return mouseAdapter.getContextualMenuForODT();
	}

	public void unselectSelection() {
		tree.clearSelection();
	}

	/**
	 * Every direct child of the root is added as is; only the levels below are searched for
	 * typeWanted. The result keeps tree order.
	 */
	public Vector getStructureTree(boolean asBuilt, String typeWanted) {

		WITreeNode rootNode = (WITreeNode) this.getTree().getModel().getRoot();

		Vector typedNode = new Vector();

		// each child of the root is collected, then its own children are searched
		for (Enumeration e = rootNode.children(); e.hasMoreElements();) {
			WITreeNode child = (WITreeNode) e.nextElement();
			typedNode.addElement(child);
			findExpandedNode(child.children(), typedNode, typeWanted);
		}

		return typedNode;
	}

	private void findExpandedNode(Enumeration elements, Vector typedNode, String typeWanted) {
		System.out.println("findExpandedNode");

		while (elements.hasMoreElements()) {
			WITreeNode child = (WITreeNode) elements.nextElement();
			// Each affected object's X_type is reduced to its basic type. For VPMBOPartInstance
			// the search skips one level and reads the children of each grandchild; for other
			// types it reads the affected object's own children.
			if (child.getType().equals("WI_AFF_OBJ_ROOT")) {
				for (Enumeration e = child.children(); e.hasMoreElements();) {
					WITreeNode affChild = (WITreeNode) e.nextElement();
					String affType = affChild.getValue("X_type");
					ENOVTypesManager eTypeManager = new ENOVTypesManager();
					String superType = eTypeManager.getBasicType(affType);
					if (typeWanted.equalsIgnoreCase("VPMBOPartInstance") && superType != null && superType.equalsIgnoreCase(typeWanted)) {
						for (Enumeration ee = affChild.children(); ee.hasMoreElements();) {
							WITreeNode tempAffChild = (WITreeNode) ee.nextElement();
							readNode(tempAffChild.children(), typedNode, typeWanted);
						}	
						
					} else if (superType != null && superType.equalsIgnoreCase(typeWanted)) {
						readNode(affChild.children(), typedNode, typeWanted);
					}
				}
			} else if (child.getType().equals("WI_ASSO_PROD_ROOT")) {
				for (Enumeration e = child.children(); e.hasMoreElements();) {
					WITreeNode assoChild = (WITreeNode) e.nextElement();
					if (assoChild != null) {
						typedNode.addElement(assoChild);
					}
				}
			} else if (child.getType().equals("WI_LINK_ROOT")) {
				for (Enumeration e = child.children(); e.hasMoreElements();) {
					WITreeNode  lnkChild = (WITreeNode) e.nextElement();
					if (lnkChild != null) {
						typedNode.addElement(lnkChild);
					}
				}
			} else {
				// Any other group has its direct children checked by readNode.
				readNode(child.children(), typedNode, typeWanted);
			}

		}

	}

	/**
	 * Checks one level only, with no recursion. A node matches when the basic type of V_type,
	 * X_type or X_bo_type equals typeWanted, ignoring case, or when typeWanted's own basic type
	 * equals the V_type or X_bo_type basic type. For example, with typeWanted of T whose basic
	 * type is B, a node with V_type basic type B is added.
	 */
	private void readNode(Enumeration elements, Vector typedNode, String typeWanted) {

		for (Enumeration e = elements; e.hasMoreElements();) {
			WITreeNode treeNode = (WITreeNode) e.nextElement();

			String bo_type = treeNode.getValue("X_bo_type");

			String type = treeNode.getValue("X_type");
			String v_type = treeNode.getValue("V_type");

			ENOVTypesManager eTypeManager = new ENOVTypesManager();

			String bo_superType = eTypeManager.getBasicType(bo_type);
			String superType = eTypeManager.getBasicType(type);
			String v_superType = eTypeManager.getBasicType(v_type);

			if ((v_superType != null && v_superType.equalsIgnoreCase(typeWanted)) || (superType != null && superType.equalsIgnoreCase(typeWanted))
					|| (bo_superType != null && bo_superType.equalsIgnoreCase(typeWanted))) {
				typedNode.addElement(treeNode);
			} else if (eTypeManager.getBasicType(typeWanted).equalsIgnoreCase(v_superType)
						|| eTypeManager.getBasicType(typeWanted).equalsIgnoreCase(bo_superType)){
				typedNode.addElement(treeNode);
			}
		}
	}

}
