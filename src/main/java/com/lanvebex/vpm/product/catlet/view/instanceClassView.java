/*
 * Shows the instances of an ItemInstanceModel as cells of a one-column table tree, beside an
 * optional right panel. The cell tree lives in the roots vector, each CellTree holding its father
 * and children. rebuildSheet flattens it depth-first into sheet rows, and every change reaches the
 * screen only through that call. A cell is identified by a path key built from the UUIDs of all
 * Nodes of its XNode; knownCells maps the keys of the cells now in the sheet, which is how
 * refreshes, selections and removals find existing cells.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeMaster;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.product.catlet.model.object.DefineObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;

/**
 * Product tree view of the product editor: the instances of the item instance model shown in a
 * table tree (column 0 holds the tree cells), with an optional right panel (attributes, filters,
 * configuration matrix). The view follows the model through instance events and property
 * changes, and tells its action listeners when the type of view changes ("treeview",
 * "pdmview", "typebview", "flat", "indented", ...).
 */
public class instanceClassView extends vpmApplicationSubView
	implements defaultTreeRepresentation, InstanceEventListener, ClipboardOwner
{
	/** Column of the sheet holding the tree cells */
	private static final int TREE_COLUMN = 0;

	/** Set by select(BObjectKey[], int) when an object was found and selected. */
	public boolean matchFound = false;

	/** Set when the PDM view must be refreshed from the server when leaving it. */
	public boolean isPDMRefreshReqd = false;

	/**
	 * Each action runs ViewAction with its string, which updates sheetRoot, rebuilds the sheet and
	 * passes the same string on to the action listeners.
	 */
	public ActionListener collapseInstance = new ViewAction("Collapse instances");
	public ActionListener expandInstance = new ViewAction("Expand instances");
	public ActionListener flatAction = new ViewAction("flat");
	public ActionListener indentedAction = new ViewAction("indented");
	public ActionListener withAssemblyAction = new ViewAction("with");
	public ActionListener withoutAssemblyAction = new ViewAction("without");

	private ItemInstanceModel model;
	private CellTreeRoot sheetRoot;
	private CATTableTree tree;
	private CATTableTree[] attrTree = null;
	private JSplitPane splitPane;
	private JLabel banner = new JLabel();
	private Component rightComponent = null;
	private Component configMatrix = null;
	private Component effectivityPanel = null;

	private EventListenerList listeners = new EventListenerList();
	/**
	 * Root cells in display order; rebuildSheet walks only these, so a cell not reachable from
	 * here is not shown.
	 */
	private Vector roots = new Vector();
	/**
	 * Cells gathered by findIn and the select helpers for group selection, each at most once;
	 * cutChild takes cut cells out.
	 */
	private Vector findAllResult = new Vector();
	private XNode[] saveTree = null;
	private XNode[] defaultTree = null;
	/**
	 * Whole tree saved by the first applyFilter and restored by resetFilter; null while no filter
	 * is applied.
	 */
	private XNode[] filterSaveTree = null;
	private LogonEvent logonEvent;
	private VpmApplicationCATlet catlet;
	private Object dmuFilterContainer;
	private int[] outOfSyncStatus;

	/**
	 * These defaults must match resetDataValues, which restores them.
	 */
	private Integer propertiesDatasView = new Integer(2);
	private Integer propertiesItemInstance = new Integer(0);
	private Boolean propertiesRefreshLock = Boolean.FALSE;
	private Boolean propertiesSubstitute = Boolean.FALSE;
	private Boolean showView = Boolean.TRUE;
	private Boolean categorySorting = Boolean.FALSE;
	private Integer expandDocMode = new Integer(-15);
	private Boolean expandTechPackMode = Boolean.FALSE;
	private boolean hidePEFilterMode = false;
	private boolean insertMode = false;
	private boolean commandDoc = false;
	private boolean docBoxVisibility = true;
	private boolean modified = false;
	private boolean sortAscending = true;
	private int expandType = 1;
	/**
	 * Running total kept across removeChildren calls; only setCountOfNodesRemoved sets it back.
	 */
	private int countOfNodesRemoved = 0;

	public instanceClassView(ItemInstanceModel model)
	{
		super();
		this.model = model;
		setSubModel(null);
		setLayout(new BorderLayout());
		// sheetRoot is linked to this view as its active sheet and starts in indented tree view,
		// type 1.
		sheetRoot = new CellTreeRoot(model);
		tree = new CATTableTree(1, 0);
		tree.setMultiSelect(true);
		// Sheet notifications come back to propertyChange, where double clicks are forwarded.
		tree.addPropertyChangeListener(this);
		sheetRoot.setSheetActif(this);
		sheetRoot.setTypeView(1);
		sheetRoot.setViewTree(true);
		// Registering as the model's representation and instance listener lets model events drive
		// InstancePerformed.
		model.setDefaultDatasModel(this);
		model.addInstanceEventListener(this);
		// There is no right component until setRightComponent or one of the show methods supplies
		// one.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, null);
		splitPane.setOneTouchExpandable(true);
		add(banner, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	/** Action of the view menu: changes the type of view and tells the listeners. */
	private class ViewAction implements ActionListener
	{
		private final String command;

		ViewAction(String command)
		{
			this.command = command;
		}

		public void actionPerformed(ActionEvent e)
		{
			// flat and indented go through setTypeView so the tree flag follows the type; the
			// other commands set a CellTreeRoot flag directly.
			if (command.equals("Collapse instances"))
				sheetRoot.setCollapseInstance(true);
			else if (command.equals("Expand instances"))
				sheetRoot.setCollapseInstance(false);
			else if (command.equals("flat"))
				setTypeView(2);
			else if (command.equals("indented"))
				setTypeView(1);
			else if (command.equals("with"))
				sheetRoot.setEnableNode(true);
			else if (command.equals("without"))
				sheetRoot.setEnableNode(false);
			// Any command, known or not, rebuilds the sheet first, so the listeners told next see
			// the new layout.
			rebuildSheet();
			fireAction(command);
		}
	}

	// ------------------------------------------------------------------ representation

	public CATTableTree getTreeSheet()
	{
		return tree;
	}

	public int getIndexOfCellTreeNode()
	{
		return TREE_COLUMN;
	}

	public CATTableTree getTree()
	{
		return tree;
	}

	public defaultTreeRepresentation getTreeRep()
	{
		return this;
	}

	public CATTableTree[] getAttrTree()
	{
		return attrTree;
	}

	public CellTreeRoot getSheetRootNode()
	{
		return sheetRoot;
	}

	public ItemInstanceModel getInstanceSubModel()
	{
		return model;
	}

	/** 1 when the view shows the tree structure, 0 otherwise. */
	public int getTreeRepresentation()
	{
		return sheetRoot.getViewTree() ? 1 : 0;
	}

	public int getTypeView()
	{
		return sheetRoot.getTypeView();
	}

	public void setTypeView(int type)
	{
		// Only type 1 shows the tree structure: setTypeView(2) gives the flat list, setTypeView(1)
		// the indented tree.
		sheetRoot.setTypeView(type);
		sheetRoot.setViewTree(type == 1);
	}

	public int getType(int xnodeType)
	{
		// The number is looked up by its decimal text, so 5 finds the type registered as "5".
		return sheetRoot.getType(String.valueOf(xnodeType));
	}

	public int getType(String xnodeType)
	{
		return sheetRoot.getType(xnodeType);
	}

	/**
	 * Object types shown: the roots under "Context_" followed by their type number and by their
	 * type name, the other objects under their type name.
	 */
	public Hashtable GetListOfObjects()
	{
		Hashtable table = new Hashtable();
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
		{
			if (!(column.elementAt(i) instanceof CellTree))
				continue;
			CellTree cell = (CellTree) column.elementAt(i);
			XNode x = cell.getXNode();
			if (x == null)
				continue;
			DefineObjectType t = new DefineObjectType(x.Type, cell.getType());
			// Roots are stored twice so they can be found by type number or by type name; other
			// types keep the first cell met in sheet order.
			if (cell.getFather() == null)
			{
				table.put("Context_" + cell.getType(), t);
				table.put("Context_" + x.Type, t);
			}
			else if (!table.containsKey(x.Type))
				table.put(x.Type, t);
		}
		return table;
	}

	// ------------------------------------------------------------------ building the tree

	private static String key(byte[] uuid)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; uuid != null && i < uuid.length; i++)
			sb.append(Integer.toHexString((uuid[i] & 0xff) | 0x100).substring(1));
		return sb.toString();
	}

	private static String pathKey(Node[] nodes, int length)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++)
			sb.append(key(nodes[i].UUID)).append('/');
		return sb.toString();
	}

	/** Cell of an XNode, not yet in the tree; its root is the first node of the path. */
	public CellTree convertXNode(XNode x)
	{
		// The last Node is the object the cell shows and sets its type; callers skip XNodes with
		// no Nodes, as this index needs at least one.
		Node last = x.Nodes[x.Nodes.length - 1];
		return new CellTreeNode(true, null, last, sheetRoot.getType(last.Type), x.Nodes[0], x, model);
	}

	private CellTree[] buildCells(XNode[] xnodes, Hashtable known)
	{
		Vector newRoots = new Vector();
		for (int i = 0; xnodes != null && i < xnodes.length; i++)
		{
			XNode x = xnodes[i];
			if (x == null || x.Nodes == null || x.Nodes.length == 0)
				continue;
			String path = pathKey(x.Nodes, x.Nodes.length);
			// Paths already present are skipped, so existing cells keep their state and duplicates
			// in the input are dropped.
			if (known.containsKey(path))
				continue;
			CellTree cell = convertXNode(x);
			// A father is found only if its path was known before this entry, from the sheet or
			// from an earlier entry, so fathers must come first. Example: [A] then [A,B] puts B
			// under A; the reverse order makes both of them roots.
			CellTree father = (x.Nodes.length > 1) ? (CellTree) known.get(pathKey(x.Nodes, x.Nodes.length - 1)) : null;
			if (father != null)
			{
				cell.setFather(father);
				father.addChild(cell);
				// A child is visible only when its father is both visible and expanded.
				cell.setViewInTree(father.isViewInTree() && father.isExpandedNode());
			}
			else
			{
				newRoots.addElement(cell);
				// Entries without a known father become expanded roots; the caller adds them to
				// roots.
				cell.setExpandedNode(true);
			}
			// Registered at once so later entries of the same input can attach to this cell.
			known.put(path, cell);
		}
		CellTree[] r = new CellTree[newRoots.size()];
		newRoots.copyInto(r);
		return r;
	}

	private Hashtable knownCells()
	{
		Hashtable known = new Hashtable();
		// Only cells present as sheet rows are found, so the sheet must be current, as
		// rebuildSheet leaves it.
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
		{
			if (column.elementAt(i) instanceof CellTree)
			{
				XNode x = ((CellTree) column.elementAt(i)).getXNode();
				if (x != null && x.Nodes != null)
					known.put(pathKey(x.Nodes, x.Nodes.length), column.elementAt(i));
			}
		}
		return known;
	}

	private void addRows(CellTree cell, Vector rows)
	{
		// One element per row, matching the single tree column.
		Vector row = new Vector(1);
		row.addElement(cell);
		rows.addElement(row);
		CellTable children = cell.getListOfChild();
		// Depth-first, father before children, and every descendant whatever its expanded state.
		for (int i = 0; children != null && i < children.size(); i++)
			addRows(children.elementAt(i), rows);
	}

	/** Puts the rows of the sheet back in tree order, roots first. */
	private void rebuildSheet()
	{
		Vector rows = new Vector();
		for (int i = 0; i < roots.size(); i++)
			addRows((CellTree) roots.elementAt(i), rows);
		// The rows are replaced in full on every change, and the sheet is refreshed once at the
		// end.
		tree.removeAllRows(false);
		for (int i = 0; i < rows.size(); i++)
			tree.addRow((Vector) rows.elementAt(i), false);
		tree.refresh();
		// Preferred layout applies only in tree view.
		if (sheetRoot.getViewTree())
			tree.preferredLayout();
		repaint();
	}

	/** Replaces the whole tree by the given XNode sequence. */
	public void setTreeIS(XNode[] xnodes)
	{
		// Old cells and their states are dropped; the empty table means no entry counts as known.
		roots.removeAllElements();
		tree.removeAllRows(false);
		CellTree[] r = buildCells(xnodes, new Hashtable());
		for (int i = 0; i < r.length; i++)
			roots.addElement(r[i]);
		rebuildSheet();
	}

	/** Replaces the sub tree under father by the given XNode sequence (the father included). */
	public void setTreeIS(CellTree father, XNode[] xnodes)
	{
		if (father == null)
		{
			setTreeIS(xnodes);
			return;
		}
		// Entries are merged into the whole tree by path key, keeping the cells already present;
		// father is only tested for null, so the entries must carry its path to land under it.
		Hashtable known = knownCells();
		CellTree[] r = buildCells(xnodes, known);
		for (int i = 0; i < r.length; i++)
			roots.addElement(r[i]);
		rebuildSheet();
	}

	/**
	 * Shows the result of an expand: the expanded object (a new root when it is not in the tree
	 * yet) gets the entries as its descendants, each under the last entry one level above it
	 * (the level of an entry is that of its last node), the cells already there kept.
	 */
	private void showExpanded(XNode expanded, XNode[] entries)
	{
		if (expanded == null || expanded.Nodes == null || expanded.Nodes.length == 0)
			return;
		Hashtable known = knownCells();
		// An expanded object already shown reuses its cell and keeps its place.
		CellTree root = (CellTree) known.get(pathKey(expanded.Nodes, expanded.Nodes.length));
		if (root == null)
		{
			root = convertXNode(expanded);
			root.setExpandedNode(true);
			roots.addElement(root);
		}
		root.setExpandedNode(true);
		// Depths are measured from the expanded object's level. Example: expanded at level 2 with
		// entries at levels 3, 4, 3 gives depths 1, 2, 1: the first under the root, the second
		// under the first, the third under the root again.
		int rootLevel = expanded.Nodes[expanded.Nodes.length - 1].Level;
		Vector fathers = new Vector();
		fathers.addElement(root);
		for (int i = 0; entries != null && i < entries.length; i++)
		{
			XNode x = entries[i];
			if (x == null || x.Nodes == null || x.Nodes.length == 0)
				continue;
			int depth = x.Nodes[x.Nodes.length - 1].Level - rootLevel;
			// Entries at or above the root level go directly under the root, and deeper jumps are
			// cut back to one below the deepest open father.
			if (depth < 1)
				depth = 1;
			if (depth > fathers.size())
				depth = fathers.size();
			CellTree father = (CellTree) fathers.elementAt(depth - 1);
			CellTree cell = null;
			CellTable children = father.getListOfChild();
			// An existing child with the same path is reused, so a repeated expand doesn't
			// duplicate cells; with no break, the last match is used.
			for (int c = 0; children != null && c < children.size(); c++)
			{
				XNode cx = children.elementAt(c).getXNode();
				if (cx != null && cx.Nodes != null && pathKey(cx.Nodes, cx.Nodes.length).equals(pathKey(x.Nodes, x.Nodes.length)))
					cell = children.elementAt(c);
			}
			if (cell == null)
			{
				cell = convertXNode(x);
				cell.setFather(father);
				father.addChild(cell);
			}
			cell.setViewInTree(father.isViewInTree() && father.isExpandedNode());
			// Fathers deeper than this entry are dropped before it is pushed, so later entries
			// attach at the right level.
			fathers.setSize(depth);
			fathers.addElement(cell);
		}
		rebuildSheet();
	}

	/** Adds the given XNodes to the tree, keeping the cells already there. */
	private void addXNodes(XNode[] xnodes)
	{
		CellTree[] r = buildCells(xnodes, knownCells());
		for (int i = 0; i < r.length; i++)
			roots.addElement(r[i]);
		rebuildSheet();
	}

	/** Path keys of the expanded cells, to open them again after a rebuild. */
	public Vector getCurrentTreeStructure()
	{
		Vector v = new Vector();
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
		{
			if (column.elementAt(i) instanceof CellTree)
			{
				CellTree c = (CellTree) column.elementAt(i);
				if (c.isExpandedNode() && c.getXNode() != null)
					v.addElement(pathKey(c.getXNode().Nodes, c.getXNode().Nodes.length));
			}
		}
		return v;
	}

	/** Shows xnodes and opens again the cells listed in structure (see getCurrentTreeStructure). */
	public void MergeTreeStructure(XNode[] xnodes, Vector structure)
	{
		addXNodes(xnodes);
		if (structure == null)
			return;
		Hashtable known = knownCells();
		// Every known cell, new or old, is opened only when its key is in structure; cells not
		// listed are closed.
		for (Enumeration e = known.keys(); e.hasMoreElements();)
		{
			String path = (String) e.nextElement();
			CellTree c = (CellTree) known.get(path);
			c.setExpandedNode(structure.contains(path));
		}
		rebuildSheet();
	}

	/** All XNodes of the tree, in sheet order. */
	public XNode[] getTreeXNode()
	{
		Vector v = new Vector();
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
			if (column.elementAt(i) instanceof CellTree && ((CellTree) column.elementAt(i)).getXNode() != null)
				v.addElement(((CellTree) column.elementAt(i)).getXNode());
		XNode[] r = new XNode[v.size()];
		v.copyInto(r);
		return r;
	}

	/** XNodes of the sub tree under the cell, the cell first. */
	public XNode[] getTreeXNode(CellTree cell)
	{
		Vector rows = new Vector();
		addRows(cell, rows);
		Vector v = new Vector();
		for (int i = 0; i < rows.size(); i++)
		{
			CellTree c = (CellTree) ((Vector) rows.elementAt(i)).elementAt(0);
			if (c.getXNode() != null)
				v.addElement(c.getXNode());
		}
		XNode[] r = new XNode[v.size()];
		v.copyInto(r);
		return r;
	}

	/** The root cells when asked for the trees only, else every cell of the sheet. */
	public Vector getStructureTree(boolean allCells)
	{
		// The copies are shallow: callers may change the list, but the cells are shared with the
		// view.
		if (!allCells)
			return (Vector) roots.clone();
		return (Vector) tree.getColumn(TREE_COLUMN).clone();
	}

	public CellTree getRootNodeInView()
	{
		// First root in display order, null when the view is empty.
		return roots.isEmpty() ? null : (CellTree) roots.elementAt(0);
	}

	public void saveDefaultTree(XNode[] xnodes)
	{
		// Kept both here and in sheetRoot's settings.
		defaultTree = xnodes;
		sheetRoot.setDefaultXNodeTree(xnodes);
	}

	public void setSaveTree(XNode[] xnodes)
	{
		saveTree = xnodes;
	}

	public XNode[] getSaveTree()
	{
		return saveTree;
	}

	public void cleanInstanceClassView()
	{
		roots.removeAllElements();
		findAllResult.removeAllElements();
		tree.removeAllRows(true);
		banner.setText("");
		banner.setIcon(null);
		modified = false;
		repaint();
	}

	public void refreshComponent()
	{
		rebuildSheet();
	}

	public void updateTreeView()
	{
		rebuildSheet();
	}

	/**
	 * Shows the refreshed tree (its XNodes in tree order, each at its level): the cells of the
	 * objects already shown take their refreshed XNode and keep their state, the new ones are
	 * added, and the cells the refresh no longer gives (deleted or filtered out) are removed.
	 */
	public void refreshView(XNode[] xnodes)
	{
		if (xnodes == null)
			return;
		// The child lists of every shown cell are emptied first so the whole tree is rebuilt from
		// xnodes; cells the refresh leaves out are no longer reachable once roots is replaced.
		Hashtable known = knownCells();
		for (Enumeration e = known.elements(); e.hasMoreElements();)
		{
			CellTree c = (CellTree) e.nextElement();
			CellTable children = c.getListOfChild();
			while (children != null && children.size() > 0)
				c.removeChild(children.elementAt(0));
		}
		Vector newRoots = new Vector();
		Vector fathers = new Vector();
		int rootLevel = 0;
		for (int i = 0; i < xnodes.length; i++)
		{
			XNode x = xnodes[i];
			if (x == null || x.Nodes == null || x.Nodes.length == 0)
				continue;
			int level = x.Nodes[x.Nodes.length - 1].Level;
			CellTree cell = (CellTree) known.get(pathKey(x.Nodes, x.Nodes.length));
			// A reused cell takes the refreshed XNode; the cell object itself, with its expanded
			// flag, stays.
			if (cell == null)
				cell = convertXNode(x);
			else
				cell.setXNode(x);
			// The first entry, and any entry at or above the current root level, starts a new
			// root. Example: levels 1, 2, 3, 2, 1 give root R, a under R, b under a, c under R,
			// then a second root.
			if (newRoots.isEmpty() || level <= rootLevel)
			{
				rootLevel = level;
				cell.setFather(null);
				newRoots.addElement(cell);
				fathers.removeAllElements();
				fathers.addElement(cell);
				continue;
			}
			// level is above rootLevel here, so depth is at least 1; a jump of several levels is
			// cut back to the deepest open father.
			int depth = Math.min(level - rootLevel, fathers.size());
			CellTree father = (CellTree) fathers.elementAt(depth - 1);
			cell.setFather(father);
			father.addChild(cell);
			cell.setViewInTree(father.isViewInTree() && father.isExpandedNode());
			fathers.setSize(depth);
			fathers.addElement(cell);
		}
		roots = newRoots;
		rebuildSheet();
	}

	public void replaceObject(XNode[] oldObjects, XNode[] newObjects)
	{
		Hashtable known = knownCells();
		// Pairs are matched by index and the loop stops at the shorter array; an old object not in
		// the view is ignored. The cell keeps its place although its path key may now differ.
		for (int i = 0; oldObjects != null && newObjects != null && i < oldObjects.length && i < newObjects.length; i++)
		{
			CellTree c = (CellTree) known.get(pathKey(oldObjects[i].Nodes, oldObjects[i].Nodes.length));
			if (c != null)
				c.setXNode(newObjects[i]);
		}
		rebuildSheet();
	}

	public void refreshSelectedInstancesView(CellTree[] selected, HashMap childInfo, boolean isGCOPresent, HashMap parentNodeChilds)
	{
		for (int i = 0; selected != null && i < selected.length; i++)
		{
			// Only selected cells whose childInfo entry is an XNode array are merged; each merge
			// rebuilds the sheet, and one more rebuild follows.
			Object children = (childInfo == null) ? null : childInfo.get(selected[i]);
			if (children instanceof XNode[])
				setTreeIS(selected[i], (XNode[]) children);
		}
		rebuildSheet();
	}

	// ------------------------------------------------------------------ cells

	public void insertChild(CellTree father, CellTree child)
	{
		child.setFather(father);
		father.addChild(child);
		// The child copies only the father's visibility, not whether the father is expanded.
		child.setViewInTree(father.isViewInTree());
		rebuildSheet();
	}

	public void insertChild(CellTree father, CollapseNode child)
	{
		// The CollapseNode must also be a CellTree, or the cast throws ClassCastException.
		insertChild(father, (CellTree) child);
	}

	public void insertChild(CellTreeNode father, CellTree child)
	{
		insertChild((CellTree) father, child);
	}

	public void insertChildren(CellTree father, CellTree[] children)
	{
		for (int i = 0; children != null && i < children.length; i++)
		{
			children[i].setFather(father);
			father.addChild(children[i]);
			children[i].setViewInTree(father.isViewInTree());
		}
		rebuildSheet();
	}

	/** Removes the cell and its sub tree from the view. */
	public void cutChild(CellTree child)
	{
		CellTree father = child.getFather();
		// A cell without father is a root. Its descendants stay attached to it but leave the
		// sheet, since rebuildSheet only walks from roots.
		if (father != null)
			father.removeChild(child);
		else
			roots.removeElement(child);
		// Dropped from the find-all results so a later group selection doesn't include it.
		findAllResult.removeElement(child);
		rebuildSheet();
	}

	public void cutChild(CollapseNode child)
	{
		cutChild((CellTree) child);
	}

	private void removeCells(CellTree[] cells, boolean rebuild)
	{
		for (int i = 0; cells != null && i < cells.length; i++)
		{
			CellTree father = cells[i].getFather();
			if (father != null)
				father.removeChild(cells[i]);
			else
				roots.removeElement(cells[i]);
		}
		// Batch removals can rebuild once instead of once per cell.
		if (rebuild)
			rebuildSheet();
	}

	/** Removes the cells whose object has one of the keys. */
	public void removeBObjectKeyInstances(BObjectKey[] keys)
	{
		Vector toRemove = new Vector();
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int k = 0; keys != null && k < keys.length; k++)
		{
			// Only the last Node of each shown path is compared, so every cell showing that
			// object, under any father, is removed.
			String uuid = key(keys[k].UUID);
			for (int i = 0; i < column.size(); i++)
			{
				if (column.elementAt(i) instanceof CellTree)
				{
					XNode x = ((CellTree) column.elementAt(i)).getXNode();
					if (x != null && uuid.equals(key(x.Nodes[x.Nodes.length - 1].UUID)))
						toRemove.addElement(column.elementAt(i));
				}
			}
		}
		CellTree[] cells = new CellTree[toRemove.size()];
		toRemove.copyInto(cells);
		removeCells(cells, true);
	}

	public void removeXNodeInstances(XNode[] xnodes)
	{
		Hashtable known = knownCells();
		Vector toRemove = new Vector();
		for (int i = 0; xnodes != null && i < xnodes.length; i++)
		{
			Object c = known.get(pathKey(xnodes[i].Nodes, xnodes[i].Nodes.length));
			if (c != null)
				toRemove.addElement(c);
		}
		CellTree[] cells = new CellTree[toRemove.size()];
		toRemove.copyInto(cells);
		removeCells(cells, true);
	}

	/** Closes the roots of the given objects. */
	public void functionCloseRoot(XNode[] xnodes)
	{
		for (int i = 0; xnodes != null && i < xnodes.length; i++)
		{
			String k = key(xnodes[i].Nodes[xnodes[i].Nodes.length - 1].UUID);
			// Roots are scanned backwards so removing one doesn't skip the next; a root goes when
			// the key matches its object or the first Node of its path. Only roots are checked.
			for (int j = roots.size() - 1; j >= 0; j--)
			{
				XNode x = ((CellTree) roots.elementAt(j)).getXNode();
				if (x != null && (k.equals(key(x.Nodes[x.Nodes.length - 1].UUID)) || k.equals(key(x.Nodes[0].UUID))))
					roots.removeElementAt(j);
			}
		}
		rebuildSheet();
	}

	/** Removes the cells with no object (empty collapse nodes). */
	public void removeEmptyTreeCellNodes()
	{
		Vector column = tree.getColumn(TREE_COLUMN);
		Vector toRemove = new Vector();
		for (int i = 0; column != null && i < column.size(); i++)
		{
			// A cell is removed only when it is a CollapseNode and a CellTree with no child.
			if (column.elementAt(i) instanceof CollapseNode && ((CellTree) column.elementAt(i)).getNbChild() == 0)
				toRemove.addElement(column.elementAt(i));
		}
		CellTree[] cells = new CellTree[toRemove.size()];
		toRemove.copyInto(cells);
		removeCells(cells, true);
	}

	public void setCountOfNodesRemoved(int count)
	{
		countOfNodesRemoved = count;
	}

	/**
	 * Removes from father the children not listed in selected, adds them to collapse; returns
	 * the count of removed cells and the count of kept ones.
	 */
	public int[] removeChildrenOfCellNodeExceptSelected(CellTree father, Vector selected, Vector collapse)
	{
		return removeChildren(father, selected, collapse, false);
	}

	/** Removes from father the children listed in selected, adds them to collapse. */
	public int[] removeChildrenOfCellNodeSelected(CellTree father, Vector selected, Vector collapse)
	{
		return removeChildren(father, selected, collapse, true);
	}

	private int[] removeChildren(CellTree father, Vector selected, Vector collapse, boolean removeSelected)
	{
		int kept = 0;
		// With no father the current total is returned with 0 kept, and the sheet isn't rebuilt.
		if (father == null)
			return new int[] {countOfNodesRemoved, kept};
		CellTable children = father.getListOfChild();
		// Backwards so removals don't shift the children still to visit.
		for (int i = (children == null) ? -1 : children.size() - 1; i >= 0; i--)
		{
			CellTree c = children.elementAt(i);
			// The boolean comparison picks the side: with removeSelected true the selected
			// children go, with false the others go. With selected null nothing is removed and
			// every child counts as kept.
			if (selected != null && selected.contains(c) == removeSelected)
			{
				father.removeChild(c);
				if (collapse != null)
					collapse.addElement(c);
				countOfNodesRemoved++;
			}
			else
				kept++;
		}
		rebuildSheet();
		// Example: total at 2, four children, one selected, the except-selected call removes three
		// and returns {5, 1}.
		return new int[] {countOfNodesRemoved, kept};
	}

	/** Number of the collapsed cells that are instances. */
	public int getCountOnCollapseForInstancesOnly(Vector collapseNodes)
	{
		int count = 0;
		for (int i = 0; collapseNodes != null && i < collapseNodes.size(); i++)
		{
			Object o = collapseNodes.elementAt(i);
			// An instance is a cell whose XNode type name ends with "Instance".
			if (o instanceof CellTree && ((CellTree) o).getXNode() != null
				&& ((CellTree) o).getXNode().Type.endsWith("Instance"))
				count++;
		}
		return count;
	}

	/** Count of the other objects, less the one being shown again. */
	public int updateCountOfOtherObjectsInCollapseNode(CellTreeNode node, int otherObjectCount)
	{
		// Decrements only for a non-instance object and never below zero. Example: 3 for such a
		// node gives 2; 0 stays 0.
		if (node != null && node.getXNode() != null && !node.getXNode().Type.endsWith("Instance") && otherObjectCount > 0)
			return otherObjectCount - 1;
		return otherObjectCount;
	}

	public void updateDeleteRow(int row)
	{
		tree.updateDeleteRow(row);
	}

	public void resetNoLineSelected()
	{
		tree.resetNoLineSelected();
	}

	public void reopenCellInTree(CellTree cell, int level)
	{
		cell.reopenCellTree(false, level);
		rebuildSheet();
	}

	public void setExpandType(int expandType)
	{
		this.expandType = expandType;
	}

	public void updateStateInTree(CellTree[] path)
	{
		// Each cell without XNode is cut, which rebuilds the sheet on its own; the final rebuild
		// runs even when nothing was cut.
		for (int i = 0; path != null && i < path.length; i++)
			if (path[i].getXNode() == null)
				cutChild(path[i]);
		rebuildSheet();
	}

	// ------------------------------------------------------------------ documents and tech packs

	private static boolean isType(CellTree c, int[] types)
	{
		for (int i = 0; i < types.length; i++)
			if (c.getType() == types[i])
				return true;
		return false;
	}

	/**
	 * Type numbers as returned by CellTree.getType.
	 */
	private static final int[] DOC_TYPES = {6, 7, 11};
	private static final int[] TP_TYPES = {13};

	private void dropChildrenOfType(CellTree[] cells, int[] types)
	{
		for (int i = 0; cells != null && i < cells.length; i++)
		{
			CellTable children = cells[i].getListOfChild();
			for (int j = (children == null) ? -1 : children.size() - 1; j >= 0; j--)
			{
				CellTree c = children.elementAt(j);
				// Null types removes every child; only direct children are examined, backwards so
				// removals don't shift the rest.
				if (types == null || isType(c, types))
					cells[i].removeChild(c);
			}
		}
		rebuildSheet();
	}

	public void dropChildren(CellTree[] cells)
	{
		dropChildrenOfType(cells, DOC_TYPES);
	}

	public void dropFolderAndDocument(CellTree[] cells)
	{
		dropChildrenOfType(cells, DOC_TYPES);
	}

	public void dropTechPacks(CellTree[] cells)
	{
		dropChildrenOfType(cells, TP_TYPES);
	}

	private void addChildrenOfType(CellTree[] cells, int[] types)
	{
		for (int i = 0; cells != null && i < cells.length; i++)
		{
			CellTable children = cells[i].getListOfChild();
			for (int j = 0; children != null && j < children.size(); j++)
				if (isType(children.elementAt(j), types) && !findAllResult.contains(children.elementAt(j)))
					findAllResult.addElement(children.elementAt(j));
		}
	}

	public void selectFolderAndDocument(CellTree[] cells)
	{
		selectFolderAndDocument(cells, true);
	}

	public void selectFolderAndDocument(CellTree[] cells, boolean select)
	{
		// Earlier results are cleared, so the selection holds only the children found now.
		clearFindAllResultTable();
		addChildrenOfType(cells, DOC_TYPES);
		selectFindAllResultTable(select);
	}

	public void selectTechPacks(CellTree[] cells)
	{
		clearFindAllResultTable();
		addChildrenOfType(cells, TP_TYPES);
		selectFindAllResultTable(true);
	}

	public void setCommandDoc(boolean commandDoc)
	{
		this.commandDoc = commandDoc;
	}

	public boolean getDocBoxVisibility()
	{
		return docBoxVisibility;
	}

	/**
	 * Finds the next cell from startLine whose text matches filter (a '*' at either end is a
	 * wildcard) and selects it; with createResultTable the cell is added to the find-all result.
	 * Returns the line after it, or -1 when nothing is left.
	 */
	public int findIn(Vector nodes, String filter, int startLine, int options, String attribute, String value,
		short nodeMask, boolean mustExpand, boolean startFromRoot, boolean createResultTable, boolean treeMode)
	{
		// startLine - 1 reaches the sheet, so passing the returned value back as startLine gives
		// the sheet the row just found.
		int found = tree.findIn(filter, startLine - 1, TREE_COLUMN, true, false);
		if (found < 0)
			return -1;
		Vector column = tree.getMappingColumn(TREE_COLUMN);
		// The cell at the found row of the mapping column joins the find-all results once.
		if (createResultTable && found < column.size() && column.elementAt(found) instanceof CellTree
			&& !findAllResult.contains(column.elementAt(found)))
			findAllResult.addElement(column.elementAt(found));
		return found + 1;
	}

	public void clearFindAllResultTable()
	{
		findAllResult.removeAllElements();
	}

	public void selectFindAllResultTable(boolean select)
	{
		CellTree[] cells = new CellTree[findAllResult.size()];
		findAllResult.copyInto(cells);
		tree.operateSelection(cells, select, true);
	}

	public void scrollToLastSelectedNode()
	{
		// Scrolls to the vertical position of the last result, when it is a CellTreeNode.
		if (!findAllResult.isEmpty() && findAllResult.lastElement() instanceof CellTreeNode)
			tree.updateVerticalScrollBar(((CellTreeNode) findAllResult.lastElement()).getBounds().y);
	}

	// ------------------------------------------------------------------ selection

	public void unselectSelection()
	{
		tree.unselectAll();
	}

	private Vector cellsOf(XNode[] xnodes)
	{
		Hashtable known = knownCells();
		Vector v = new Vector();
		for (int i = 0; xnodes != null && i < xnodes.length; i++)
		{
			// Entries without Nodes and objects not in the sheet are skipped, so the result may be
			// shorter than the input.
			if (xnodes[i] == null || xnodes[i].Nodes == null)
				continue;
			Object c = known.get(pathKey(xnodes[i].Nodes, xnodes[i].Nodes.length));
			if (c != null)
				v.addElement(c);
		}
		return v;
	}

	/** Selects the cells of the objects; returns how many were found. */
	public int select(XNode[] xnodes)
	{
		Vector v = cellsOf(xnodes);
		CellTree[] cells = new CellTree[v.size()];
		v.copyInto(cells);
		// The current selection isn't cleared first; selectObjectInView does that.
		if (cells.length > 0)
			tree.operateSelection(cells, true, true);
		return cells.length;
	}

	/** Selects the cells whose node at index in the path has one of the keys; sets matchFound. */
	public void select(BObjectKey[] keys, int index)
	{
		Vector v = new Vector();
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int k = 0; keys != null && k < keys.length; k++)
		{
			String uuid = key(keys[k].UUID);
			for (int i = 0; i < column.size(); i++)
			{
				if (!(column.elementAt(i) instanceof CellTree))
					continue;
				XNode x = ((CellTree) column.elementAt(i)).getXNode();
				if (x == null)
					continue;
				// An index outside the path, negative included, falls back to the last Node.
				// Example: index 0 matches by first Node; index 9 on a three-Node path uses Node
				// 2.
				int n = (index < 0 || index >= x.Nodes.length) ? x.Nodes.length - 1 : index;
				if (uuid.equals(key(x.Nodes[n].UUID)))
					v.addElement(column.elementAt(i));
			}
		}
		CellTree[] cells = new CellTree[v.size()];
		v.copyInto(cells);
		if (cells.length > 0)
		{
			tree.operateSelection(cells, true, true);
			// Set only when something was selected; this class never sets it back to false.
			matchFound = true;
		}
	}

	public void selectObjectInView(XNode xnode)
	{
		selectObjectInView(new XNode[] {xnode});
	}

	public void selectObjectInView(XNode[] xnodes)
	{
		selectObjectInView(xnodes, false);
	}

	public void selectObjectInView(XNode[] xnodes, boolean scroll)
	{
		// Cleared even when no cell is found, leaving nothing selected.
		tree.unselectAll();
		Vector v = cellsOf(xnodes);
		CellTree[] cells = new CellTree[v.size()];
		v.copyInto(cells);
		if (cells.length == 0)
			return;
		tree.operateSelection(cells, true, true);
		if (scroll && cells[cells.length - 1] instanceof CellTreeNode)
			tree.updateVerticalScrollBar(((CellTreeNode) cells[cells.length - 1]).getBounds().y);
	}

	/** Cells whose object is locked; with all, every cell with a lock status. */
	public CellTable getLockedInstances(boolean all)
	{
		CellTable table = new CellTable(10);
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
		{
			if (column.elementAt(i) instanceof CellTree)
			{
				CellTree c = (CellTree) column.elementAt(i);
				// With all false only the status text "locked" counts; with all true any cell that
				// has a lock status is returned.
				if (c.getLockStatus() != null && (all || "locked".equals(c.getLockStatus().status)))
					table.addElement(c);
			}
		}
		return table;
	}

	// ------------------------------------------------------------------ modification and sort

	public void setAsModified(CellTree cell)
	{
		if (cell != null)
			cell.setModified(true);
		// The view-wide flag is set even when cell is null.
		modified = true;
		tree.repaint();
	}

	public void setAsModified(XNode xnode)
	{
		Vector v = cellsOf(new XNode[] {xnode});
		for (int i = 0; i < v.size(); i++)
			((CellTree) v.elementAt(i)).setModified(true);
		modified = true;
		tree.repaint();
	}

	/** Clears the modified marks; with refresh the objects are read again from the model. */
	public void resetModified(boolean refresh)
	{
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
			if (column.elementAt(i) instanceof CellTree)
				((CellTree) column.elementAt(i)).setModified(false);
		modified = false;
		// With refresh, every XNode in the sheet is passed to the model's refreshView.
		if (refresh)
			model.refreshView(getTreeXNode());
		tree.repaint();
	}

	public void setOutOfSyncStatus(int[] status)
	{
		outOfSyncStatus = status;
		tree.repaint();
	}

	public boolean getSortDirection()
	{
		return sortAscending;
	}

	public void sortTree(boolean ascending)
	{
		sortAscending = ascending;
		sortTree(ascending ? 1 : -1);
	}

	/** Sorts the children of every cell; a positive direction is ascending. */
	public void sortTree(int direction)
	{
		// Zero counts as ascending; each cell gets 1 or -1 as its sort direction.
		sortAscending = direction >= 0;
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
			if (column.elementAt(i) instanceof CellTree)
				((CellTree) column.elementAt(i)).setSorted(direction >= 0 ? 1 : -1);
		rebuildSheet();
	}

	public void sortTree(CATTableTree sheet, int column, boolean ascending, boolean partOnly)
	{
		sortAscending = ascending;
		// The column is passed one-based with the sign as direction, so column 0 descending is -1
		// and the direction survives at column 0.
		sheet.Sort(ascending ? column + 1 : -(column + 1));
		rebuildSheet();
	}

	public void setCategorySortingIsEnabled(Boolean enabled)
	{
		categorySorting = enabled;
	}

	// ------------------------------------------------------------------ filter

	public void setInsertMode(boolean insertMode)
	{
		this.insertMode = insertMode;
	}

	public boolean getInsertMode()
	{
		return insertMode;
	}

	public void refreshFilterView()
	{
		// Outside insert mode the tree view is forced on; in insert mode the current setting is
		// kept.
		sheetRoot.setViewTree(!insertMode || sheetRoot.getViewTree());
		rebuildSheet();
	}

	/**
	 * Keeps in the view only the cells whose text matches criteria, with their fathers; type 0
	 * compares the whole text, otherwise the criteria is looked for in the text.
	 */
	public void applyFilter(String criteria, int type, AttributComponent attribute, boolean matchCase)
	{
		// Only the first filter saves the tree, so filtering again narrows the current result
		// while resetFilter still brings back the unfiltered tree.
		if (filterSaveTree == null)
			filterSaveTree = getTreeXNode();
		String c = matchCase ? criteria : criteria.toLowerCase();
		Vector kept = new Vector();
		Vector column = tree.getColumn(TREE_COLUMN);
		for (int i = 0; column != null && i < column.size(); i++)
		{
			if (!(column.elementAt(i) instanceof CellTree))
				continue;
			CellTree cell = (CellTree) column.elementAt(i);
			String text = matchCase ? cell.toString() : cell.toString().toLowerCase();
			// Type 0 needs an equal text, any other type a substring; without matchCase both sides
			// are lowercased. Example: "bo" with type 1 and no matchCase keeps a cell shown as
			// "Bolt".
			if ((type == 0) ? text.equals(c) : text.indexOf(c) >= 0)
			{
				CellTree[] path = cell.getPath();
				// Fathers go in before the matching cell, each once, so setTreeIS can hang every
				// kept cell under its father.
				for (int j = 0; path != null && j < path.length; j++)
					if (path[j].getXNode() != null && !kept.contains(path[j].getXNode()))
						kept.addElement(path[j].getXNode());
				if (!kept.contains(cell.getXNode()))
					kept.addElement(cell.getXNode());
			}
		}
		XNode[] r = new XNode[kept.size()];
		kept.copyInto(r);
		// Filter mode is recorded for the model before the filtered tree is shown.
		CellTreeMaster.listOfRootTree.setFilterMode(model, true);
		setTreeIS(r);
	}

	public void resetFilter()
	{
		CellTreeMaster.listOfRootTree.setFilterMode(model, false);
		if (filterSaveTree != null)
			setTreeIS(filterSaveTree);
		// Cleared so the next applyFilter saves a fresh tree.
		filterSaveTree = null;
	}

	public void setHidePEFilterMode(boolean value)
	{
		hidePEFilterMode = value;
	}

	public boolean getHidePEFilterMode()
	{
		return hidePEFilterMode;
	}

	public void setDMUFilterContainer(Object container)
	{
		dmuFilterContainer = container;
	}

	// ------------------------------------------------------------------ right panel

	public void setRightComponent(Component c)
	{
		// Kept so showOnlyTree(true) can put it back after the panel was hidden.
		rightComponent = c;
		splitPane.setRightComponent(c);
		splitPane.resetToPreferredSizes();
	}

	public boolean isAttributViewVisible()
	{
		return splitPane.getRightComponent() != null && splitPane.getRightComponent().isVisible();
	}

	/** Shows the tree alone, or the tree with its right panel. */
	public void showOnlyTree(boolean withPanel)
	{
		// Hiding the panel doesn't forget it.
		splitPane.setRightComponent(withPanel ? rightComponent : null);
		revalidate();
	}

	/** Shows the attributes of the cells beside the tree. */
	public void showAttributsTabPanel()
	{
		if (attrTree == null)
		{
			// Created once and tied to the main sheet through setMasterSheet; later calls reuse
			// it.
			attrTree = new CATTableTree[] {new CATTableTree(1, 0)};
			attrTree[0].setMasterSheet(tree);
		}
		setRightComponent(attrTree[0]);
	}

	/** The attribute sheets by title. */
	public Hashtable getListOfAttributsTable()
	{
		Hashtable table = new Hashtable();
		for (int i = 0; attrTree != null && i < attrTree.length; i++)
			table.put(attrTree[i].getName() == null ? String.valueOf(i) : attrTree[i].getName(), attrTree[i]);
		return table;
	}

	public void setPropertiesDatasView(Integer view)
	{
		propertiesDatasView = view;
		// Value 7 also opens the configuration matrix.
		if (view != null && view.intValue() == 7)
			showConfigMatrix();
	}

	public Integer getPropertiesDatasView()
	{
		return propertiesDatasView;
	}

	public boolean isConfigMatrixCreated()
	{
		return configMatrix != null;
	}

	/** Shows the configuration matrix (the attribute sheet of the configured objects). */
	public void showConfigMatrix()
	{
		// Built once on first use and linked to the main sheet like the attribute sheet.
		if (configMatrix == null)
		{
			CATTableTree matrix = new CATTableTree(1, 0);
			matrix.setMasterSheet(tree);
			configMatrix = matrix;
		}
		setRightComponent(configMatrix);
	}

	public void refreshConfigMatrix()
	{
		if (configMatrix != null)
			((CATTableTree) configMatrix).refresh();
	}

	public void refreshConfigMatrixOnClient()
	{
		refreshConfigMatrix();
	}

	public void initEffectivitySheetPanel(CellTree[] cells)
	{
		// A new sheet is built on every call.
		CATTableTree sheet = new CATTableTree(1, 0);
		sheet.setMasterSheet(tree);
		effectivityPanel = sheet;
		setRightComponent(sheet);
	}

	public void removeEffectivitySheetPanel()
	{
		// The right panel is cleared only when the effectivity sheet is still the one shown, so a
		// panel opened since stays.
		if (effectivityPanel != null && splitPane.getRightComponent() == effectivityPanel)
			setRightComponent(null);
		effectivityPanel = null;
	}

	public void updateBanner(String name, Icon[] icons)
	{
		banner.setText(name);
		// Only the first icon is shown.
		banner.setIcon((icons != null && icons.length > 0) ? icons[0] : null);
	}

	public void updateBannerHeight()
	{
		banner.revalidate();
	}

	public void updatePreferredColumnWidth()
	{
		tree.preferredColumnLayout();
	}

	/** Rows of the sheet as text: one line per cell, the tree column indented by level. */
	public String[][] exportAsciiDatas()
	{
		Vector column = tree.getMappingColumn(TREE_COLUMN);
		String[][] datas = new String[column.size()][1];
		for (int i = 0; i < column.size(); i++)
		{
			Object c = column.elementAt(i);
			StringBuffer sb = new StringBuffer();
			if (c instanceof CellTree)
				for (int l = 0; l < ((CellTree) c).getLevel(); l++)
					sb.append("  ");
			datas[i][0] = sb.append(String.valueOf(c)).toString();
		}
		return datas;
	}

	/** Shows the cells in the given type of view (see setTypeView). */
	public void applyView(CellTree[] cells, int type)
	{
		setTypeView(type);
		// The given cells become the only roots, with their sub trees.
		roots.removeAllElements();
		for (int i = 0; cells != null && i < cells.length; i++)
			roots.addElement(cells[i]);
		rebuildSheet();
	}

	// ------------------------------------------------------------------ settings

	public Integer getPropertiesItemInstance()
	{
		return propertiesItemInstance;
	}

	public void setPropertiesItemInstance(Integer value)
	{
		propertiesItemInstance = value;
	}

	public Boolean getPropertiesRefreshLock()
	{
		return propertiesRefreshLock;
	}

	public void setPropertiesRefreshLock(Boolean value)
	{
		propertiesRefreshLock = value;
	}

	public Boolean getPropertiesSubstitute()
	{
		return propertiesSubstitute;
	}

	public void setPropertiesSubstitute(Boolean value)
	{
		propertiesSubstitute = value;
		// The flag is passed on to the model; null counts as false.
		model.setExpandSubstituteStatus(value != null && value.booleanValue());
	}

	public Boolean getShowView()
	{
		return showView;
	}

	public void setShowView(Boolean value)
	{
		showView = value;
		// Null counts as visible.
		setVisible(value == null || value.booleanValue());
	}

	public Integer getExpandDocMode()
	{
		return expandDocMode;
	}

	public void setExpandDocMode(Integer mode)
	{
		expandDocMode = mode;
	}

	public Boolean getExpandTechPackMode()
	{
		return expandTechPackMode;
	}

	public void setExpandTechPackMode(Boolean mode)
	{
		expandTechPackMode = mode;
	}

	public boolean getShowStandardPart()
	{
		return model.getShowStandardPart();
	}

	public void setShowStandardPart(boolean value)
	{
		model.setShowStandardPart(value);
	}

	public boolean getInstIDMode()
	{
		return model.getInstIDMode();
	}

	public void setInstIDMode(boolean value)
	{
		model.setInstIDMode(value);
	}

	public ModifRenderer getModifRenderer()
	{
		return tree.getModifRenderer();
	}

	public void setModifRenderer(ModifRenderer renderer)
	{
		tree.setModifRenderer(renderer);
	}

	public void setSettingsFont(Font font)
	{
		tree.setFont(font);
	}

	public void setLogonEvent(LogonEvent event)
	{
		logonEvent = event;
	}

	/** Drag and drop of the cells is handled by the catlet's listeners on the sheet. */
	public void implementDragAndDrop(VpmApplicationCATlet catlet)
	{
		this.catlet = catlet;
		// The catlet hears the sheet's property changes until removeDragAndDrop.
		tree.addPropertyChangeListener(catlet);
	}

	public void removeDragAndDrop()
	{
		if (catlet != null)
			tree.removePropertyChangeListener(catlet);
		catlet = null;
	}

	public void resetDataValues()
	{
		// Only these settings go back to their defaults; the others keep their values.
		propertiesDatasView = new Integer(2);
		propertiesItemInstance = new Integer(0);
		propertiesRefreshLock = Boolean.FALSE;
		propertiesSubstitute = Boolean.FALSE;
		showView = Boolean.TRUE;
		expandDocMode = new Integer(-15);
		expandTechPackMode = Boolean.FALSE;
		hidePEFilterMode = false;
	}

	// ------------------------------------------------------------------ listeners

	public void addActionListener(ActionListener l)
	{
		listeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l)
	{
		listeners.remove(ActionListener.class, l);
	}

	public void addDblClickListener(DblClickListener l)
	{
		listeners.add(DblClickListener.class, l);
	}

	public void removeDblClickListener(DblClickListener l)
	{
		listeners.remove(DblClickListener.class, l);
	}

	public void addContextualMenuListener(ContextualMenuListener l)
	{
		tree.addContextualMenuListener(l);
	}

	public void removeContextualMenuListener(ContextualMenuListener l)
	{
		tree.removeContextualMenuListener(l);
	}

	/** Tells the action listeners about a change of view ("treeview", "pdmview", ...). */
	public void fireAction(String command)
	{
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		Object[] l = listeners.getListenerList();
		// The listener list holds class and listener pairs, so the walk steps by two from the end
		// and notifies the last added listener first.
		for (int i = l.length - 2; i >= 0; i -= 2)
			if (l[i] == ActionListener.class)
				((ActionListener) l[i + 1]).actionPerformed(e);
	}

	/** Sheet notifications: a double click is passed to the double click listeners. */
	public void propertyChange(PropertyChangeEvent e)
	{
		if ("Double click".equals(e.getPropertyName()))
		{
			// The event source is the value the sheet sent, or this view when none was sent.
			ActionEvent ae = new ActionEvent(e.getNewValue() == null ? this : e.getNewValue(), ActionEvent.ACTION_PERFORMED, "Double click");
			Object[] l = listeners.getListenerList();
			for (int i = l.length - 2; i >= 0; i -= 2)
				if (l[i] == DblClickListener.class)
					((DblClickListener) l[i + 1]).doubleClickPerformed(ae);
		}
	}

	/** Model notifications: objects to show, cut or update. */
	public void InstancePerformed(InstanceEvent e)
	{
		if (e == null)
			return;
		switch (e.getType())
		{
			// Display and add events merge an XNode array into the tree, keeping cells already
			// shown; other payload types are ignored.
			case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
			case InstanceEvent.ADD_XNODE_IN_VIEW:
			case InstanceEvent.DISPLAY_DOCUMENT_IN_VIEW:
			case InstanceEvent.DISPLAY_TECH_PACKS_IN_VIEW:
			case InstanceEvent.DISPLAY_XNODE_DOCUMENTS_IN_VIEW:
				if (e.getObjectOfInstance() instanceof XNode[])
					addXNodes((XNode[]) e.getObjectOfInstance());
				break;
			// The source is the expanded object and the payload its descendants.
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
				if (e.getSource() instanceof XNode && e.getObjectOfInstance() instanceof XNode[])
					showExpanded((XNode) e.getSource(), (XNode[]) e.getObjectOfInstance());
				break;
			case InstanceEvent.CUT_XNODE_IN_VIEW:
			case InstanceEvent.CUT_PCO_LINK_XNODE_IN_VIEW:
				if (e.getObjectOfInstance() instanceof CellTree)
					cutChild((CellTree) e.getObjectOfInstance());
				break;
			// State changes only need a repaint; the tree isn't rebuilt.
			case InstanceEvent.UPDATE_XNODE:
			case InstanceEvent.XNODE_MODIFIED_IN_VIEW:
			case InstanceEvent.XNODE_LOCKED:
			case InstanceEvent.XNODE_UNLOCKED:
			case InstanceEvent.REFRESH_LOCK:
				tree.repaint();
				break;
			default:
				break;
		}
	}

	/** The clipboard took other contents: nothing is kept for the lost ones. */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

	public void writeObject(ObjectOutputStream os) throws IOException, ClassNotFoundException
	{
		// readObject must read the same values in the same order.
		super.writeObject(os);
		os.writeObject(propertiesDatasView);
		os.writeObject(showView);
	}

	public void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
	{
		super.readObject(is);
		Object o = is.readObject();
		// A value of the wrong type leaves the current setting in place.
		if (o instanceof Integer)
			propertiesDatasView = (Integer) o;
		o = is.readObject();
		if (o instanceof Boolean)
			showView = (Boolean) o;
	}
}
