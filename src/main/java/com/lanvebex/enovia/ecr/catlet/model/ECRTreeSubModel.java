/*
 * Holds the ECR tree and the current selection for the tree view. ECRAdded puts each new ECR under
 * the root with category folders, and each folder starts with a placeholder child. Selecting or
 * expanding a folder removes that placeholder. A retrieved-sub-objects event then refills the
 * matching folder from an XNode, and an added-sub-objects event appends nodes and selects them.
 * The view reports a selection through doMultiSelect and then doSelect, which passes it on to
 * ECRTreeSelectionEvent listeners. clearSelection reaches the view through a property change, and
 * setTree must be called before selectNode or reSelectNode.
 */
package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * DefaultTreeModel for the ECR tree: ECR nodes under the ECR_TREE_ROOT, each with its category
 * folders (ECR_ATTACH_ROOT, ECR_AFF_OBJ_ROOT, ECR_DELIV_ROOT, ECR_LINK_ROOT).
 */
public class ECRTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel,
        ECRSubObjectsRetrievedEventListener, ECRSubObjectAddedEventListener, ECRAddedEventListener {

    /** Property fired by clearSelection; the tree view clears its selection on it. */
    public static final String CLEAR_CURRENT_SELECTION = "clearCurrentSelection";

    private Trace ECRTreeTrace = Trace.getInstance("ECRTreeTrace");
    /**
     * Written only by doSelect; getCurrentNode and getCurrentWi read it.
     */
    private ECRTreeNode curNode_ = null;
    /**
     * Null until setTree is called; getTreeSelectionCount, wiSubObjectAdded and ECRAdded check for
     * null, while selectNode and reSelectNode need it set.
     */
    private JTree tree = null;
    private EventListenerList listenerList = new EventListenerList();
    private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    /**
     * Starts as an empty array rather than null, so doSelect can test its length before any
     * selection has been made.
     */
    private ECRTreeNode[] selectedNodes = new ECRTreeNode[0];
    private boolean selectionIsValid = true;
    private ECRTreeNode ecrCopyNode = null;

    public ECRTreeSubModel(DefaultMutableTreeNode root) {
        super(root);
        // Leaf status comes from each node's allowsChildren flag rather than its child count, so a
        // folder with no children still shows an expand handle.
        setAsksAllowsChildren(true);
    }

    public void setTree(JTree tree) {
        this.tree = tree;
    }

    /** Stores the node of the ECR to be copied. */
    public void setEcrCopyNode(ECRTreeNode node) {
        ecrCopyNode = node;
    }

    public ECRTreeNode getEcrCopyNode() {
        return ecrCopyNode;
    }

    public int getTreeSelectionCount() {
        return tree == null ? 0 : tree.getSelectionCount();
    }

    /** The currently selected node of the tree. */
    public synchronized ECRTreeNode getCurrentNode() {
        return curNode_;
    }

    /** The ECR node that the current node belongs to (null above the ECRs). */
    public synchronized ECRTreeNode getCurrentWi() {
        ECRTreeNode n = curNode_;
        // Walks up the parents until it reaches an ENOVIA_ECR node; this returns null for the
        // root, or when nothing is selected.
        while (n != null && !n.getType().equals("ENOVIA_ECR"))
            n = (ECRTreeNode) n.getParent();
        return n;
    }

    public void reSelectNode(ECRTreeNode node) {
        TreePath nodePath = new TreePath(getPathToRoot(node));
        // Removing the path first makes the next call a real change, so selection listeners fire
        // again even if the node was already selected.
        tree.removeSelectionPath(nodePath);
        tree.setSelectionPath(nodePath);
    }

    /** Records a multiple selection made in the tree view. */
    public void doMultiSelect(ECRTreeNode[] selNodes) {
        selectedNodes = selNodes;
    }

    public ECRTreeNode[] getSelectedNodes() {
        return selectedNodes;
    }

    public void setSelectionValidity(boolean b) {
        selectionIsValid = b;
    }

    public boolean getSelectionValidity() {
        return selectionIsValid;
    }

    public void clearSelection() {
        // Because the old value is null, PropertyChangeSupport always fires; listeners such as the
        // tree view only look at the property name.
        firePropertyChange(CLEAR_CURRENT_SELECTION, null, new ECRTreeNode("ECR_TREE_ROOT"));
    }

    public void selectNode(ECRTreeNode node) {
        TreePath nodePath = new TreePath(getPathToRoot(node));
        tree.setSelectionPath(nodePath);
        // Expands the ancestors as needed so that the newly selected node is visible.
        tree.scrollPathToVisible(nodePath);
    }

    /** Makes node the current node (removing its placeholder child) and tells the listeners. */
    public void doSelect(ECRTreeNode node) {
        removePlaceholder(node);
        curNode_ = node;
        // When doMultiSelect has just stored several nodes, they are kept; otherwise the selection
        // becomes this single node.
        if (selectedNodes.length <= 1)
            selectedNodes = new ECRTreeNode[] { node };
        fireECRTreeSelectionEvent(new ECRTreeSelectionEvent(this, curNode_));
    }

    /** Removes the placeholder child of a node not yet populated, before its children come in. */
    public void doExpand(ECRTreeNode node) {
        removePlaceholder(node);
    }

    private void removePlaceholder(ECRTreeNode node) {
        // Acts only on a node that is not yet populated and whose first child has type NULL, so
        // calling it again does nothing.
        if (!node.isPopulated() && node.getChildCount() > 0
                && ((ECRTreeNode) node.getChildAt(0)).getType().equals("NULL")) {
            ECRTreeNode child = (ECRTreeNode) node.getChildAt(0);
            node.removeAllChildren();
            // Reports only index 0, which assumes the placeholder is the node's only child.
            nodesWereRemoved(node, new int[] {0}, new Object[] {child});
        }
    }

    /** Adds the sub objects of in_paths[0] (after the first node, the owner) under parent. */
    private void doSubobjectPopulate(ECRTreeNode parent, XNode[] in_paths) {
        if (parent == null || in_paths == null || in_paths.length == 0)
            return;
        removePlaceholder(parent);
        // Drops the earlier children, so a repeated retrieval replaces the folder's content
        // instead of duplicating it.
        parent.removeAllChildren();
        XNode actPath = in_paths[0];
        // Index 0 is the owner and is skipped; for example, Nodes [ecr, a, b] gives the two
        // children a and b. Only in_paths[0] is read.
        for (int i = 1; i < actPath.Nodes.length; i++)
            parent.add(new ECRTreeNode(actPath.Nodes[i]));
        // Marks the folder as populated so that later calls to removePlaceholder leave it alone.
        parent.setPopulated(true);
        reload(parent);
    }

    /** Root folder of the given type under the ECR of node. */
    private ECRTreeNode folder(ECRTreeNode node, String rootType) {
        // Climbs to the enclosing ECR node and then asks it for its folder of rootType; the result
        // is null when there is no ECR above the node.
        while (node != null && !node.getType().equals("ENOVIA_ECR"))
            node = (ECRTreeNode) node.getParent();
        return node == null ? null : node.getProperRoot(rootType);
    }

    /**
     * Maps a sub-object type to its folder type; the literal types are checked before the
     * Utilities tests, and null means the type has no folder.
     */
    private String rootTypeOf(String type) {
        if (type.equals("ENOVIA_AFLAttachement"))
            return "ECR_ATTACH_ROOT";
        if (type.equals("ENOVIA_DELIVERABLE_LINK") || type.equals("ENOVIA_AFLAction"))
            return "ECR_DELIV_ROOT";
        if (Utilities.isaKindofAff(type))
            return "ECR_AFF_OBJ_ROOT";
        if (Utilities.isaKindofLnk(type))
            return "ECR_LINK_ROOT";
        return null;
    }

    public void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent srcEvent) {
        ECRTreeTrace.println("ECRTreeSubModel: wiSubObjectsRetrieved " + srcEvent.getType(), 5);
        ECRTreeNode node = srcEvent.getNode();
        String rootType = rootTypeOf(srcEvent.getType());
        if (rootType == null || node == null)
            return;
        // When the event's node is already the folder of that type it is filled directly;
        // otherwise the folder is looked up through the ECR above it.
        ECRTreeNode parent = node.getType().equals(rootType) ? node : folder(node, rootType);
        // deliverable/attachment requests made for a deliverable (matrix commands) are not shown
        if (parent != null && !node.getDAOCommandflag() && !node.getDAttachCommandflag())
            doSubobjectPopulate(parent, srcEvent.getXnArray());
    }

    public void wiSubObjectAdded(ECRSubObjectAddedEvent srcEvent) {
        ECRTreeNode wi = srcEvent.getWi();
        ECRTreeNode[] nodes = srcEvent.getSubObjects();
        if (wi == null || nodes == null || nodes.length == 0)
            return;
        String rootType = rootTypeOf(nodes[0].getType());
        if (rootType == null)
            rootType = rootTypeOf(nodes[0].getDerivedType());
        // If neither type maps to a folder, the nodes go directly under wi.
        ECRTreeNode parent = rootType == null ? wi : folder(wi, rootType);
        if (parent == null)
            return;
        removePlaceholder(parent);
        TreePath[] paths = new TreePath[nodes.length];
        int[] idx = new int[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            parent.add(nodes[i]);
            // Each index is read right after its add, so for a parent with 3 children the new
            // nodes get indices 3, 4 and so on, in ascending order as nodesWereInserted expects.
            idx[i] = parent.getChildCount() - 1;
            // The path is built after the add, so it runs through the new parent.
            paths[i] = new TreePath(getPathToRoot(nodes[i]));
        }
        nodesWereInserted(parent, idx);
        if (tree != null)
            tree.setSelectionPaths(paths);
    }

    /** Adds the new ECRs under the root of the tree, each with its category folders. */
    public void ECRAdded(ECRAddedEvent srcEvent) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        XNode[] xns = srcEvent.getXnSeq();
        ECRTreeNode last = null;
        // A null sequence adds nothing; each Node of every XNode becomes a separate ECR.
        for (int i = 0; xns != null && i < xns.length; i++) {
            for (int j = 0; j < xns[i].Nodes.length; j++) {
                ECRTreeNode ecr = new ECRTreeNode(xns[i].Nodes[j]);
                // The folders are added before the ECR is attached, so the single reload below
                // shows them.
                doEcrPopulate(ecr);
                root.add(ecr);
                last = ecr;
            }
        }
        reload(root);
        // Selects the last ECR added and scrolls it into view.
        if (last != null && tree != null)
            selectNode(last);
    }

    /** Adds the category folders read from ECRConstants "Subobjects.N" under an ECR node. */
    public void doEcrPopulate(ECRTreeNode parent) {
        // Integer.parseInt throws NumberFormatException when the entry is not a whole number, and
        // in that case no folders are added.
        int num = Integer.parseInt(com.lanvebex.enovia.ecr.catlet.ECRConstants.getString("Subobjects.NumEntries").trim());
        for (int i = 0; i < num; i++) {
            ECRTreeNode folder = new ECRTreeNode(com.lanvebex.enovia.ecr.catlet.ECRConstants.getString("Subobjects." + i));
            // Unpopulated with a NULL child, so the folder shows as expandable until
            // removePlaceholder runs.
            folder.setPopulated(false);
            folder.add(new ECRTreeNode("NULL"));
            // The folder carries its ECR's UUID.
            folder.setUUID(parent.getUUID());
            parent.add(folder);
        }
    }

    public synchronized void addECRTreeSelectionEventListener(ECRTreeSelectionEventListener listener) {
        listenerList.add(ECRTreeSelectionEventListener.class, listener);
    }

    public synchronized void removeECRTreeSelectionEventListener(ECRTreeSelectionEventListener listener) {
        listenerList.remove(ECRTreeSelectionEventListener.class, listener);
    }

    protected void fireECRTreeSelectionEvent(ECRTreeSelectionEvent ev) {
        ECRTreeSelectionEventListener[] l = listenerList.getListeners(ECRTreeSelectionEventListener.class);
        // Listeners are called from the last registered to the first.
        for (int i = l.length - 1; i >= 0; i--)
            l[i].wiTreeNodeSelected(ev);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener pCL) {
        propSupport.addPropertyChangeListener(pCL);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener pCL) {
        propSupport.removePropertyChangeListener(pCL);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
