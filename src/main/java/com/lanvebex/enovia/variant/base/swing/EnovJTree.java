package com.lanvebex.enovia.variant.base.swing;

import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <b>EnovJTree</b> class is a class for Tree
 */
public class EnovJTree extends JTree {

    /**
     * Default constructor: create dummy tree
     */
    public EnovJTree() {
        // Placeholder tree whose root holds an empty string.
        super(new EnovTreeNode(""));

        initialize();
    }

    /**
     * Standard constructor
     *
     * @param p_model
     *            tree model
     */
    public EnovJTree(TreeModel p_model) {
        super(p_model);

        initialize();
    }

    protected void initialize() {
        putClientProperty("JTree.lineStyle", "Angled");

        setScrollsOnExpand(true);

        // selectDescendantsOf does nothing until the mode is changed to
        // DISCONTIGUOUS_TREE_SELECTION.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * Call this method instead of <code>fireValueChanged(..)</code>
     */
    public void updateSelection() {
        TreePath path = getLeadSelectionPath();
        // Reports the current lead as the added path and as the new lead, with no old lead. The
        // path is null when nothing is selected.
        fireValueChanged(new TreeSelectionEvent(this, path, true, (TreePath) null, path));
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.JTree#getLeadSelectionPath()
     */
    @Override
    public TreePath getLeadSelectionPath() {
        // Lead is the first selected path, not the selection model's own lead.
        return getSelectionPath();
    }

    public void selectDescendantsOf(EnovTreeNode p_nodeRef) {
        selectDescendantsOf(new EnovTreeNode[] { p_nodeRef });
    }

    /**
     * Replaces the selection with the descendants of the given nodes, not the nodes themselves.
     * The selection is cleared even when nothing is found.
     */
    public void selectDescendantsOf(EnovTreeNode[] p_nodeRef) {
        TreeSelectionModel selModel = getSelectionModel();

        if (p_nodeRef == null || selModel == null) {
            return;
        }

        int nMode = selModel.getSelectionMode();
        if (nMode != TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION) {
            return;
        }

        selModel.clearSelection();

        // eliminate doubles
        HashSet descPaths = new HashSet(); // HashSet of TreePath

        for (int i = 0; i < p_nodeRef.length; i++) {
            getDescendantsTree(p_nodeRef[i], descPaths);
        }

        // Hand the collected paths to the TreeSelectionModel as an array of TreePath
        TreePath[] vcPathsNode = new TreePath[descPaths.size()];
        descPaths.toArray(vcPathsNode);
        selModel.setSelectionPaths(vcPathsNode);
    }

    /**
     * Recursively traverse the tree and add to hashset, endpath is only added if its parent is
     * expanded
     *
     * @param p_nodeRef
     *            node whose descendants are collected
     * @param p_descPaths
     *            set receiving the descendant paths
     */
    private void getDescendantsTree(EnovTreeNode p_nodeRef, HashSet p_descPaths) {
        if (p_nodeRef == null || p_descPaths == null) {
            return;
        }

        if (p_descPaths.contains(p_nodeRef)) {
            return;
        }

        // Reads the node's own flag, not the JTree's expansion state. Children of a node whose
        // flag is false are not collected.
        if (!p_nodeRef.isExpanded()) {
            return;
        }

        Enumeration enumNode = p_nodeRef.children();
        while (enumNode.hasMoreElements()) {
            // Every child must be an EnovTreeNode, or the cast throws.
            EnovTreeNode node = (EnovTreeNode) enumNode.nextElement();
            p_descPaths.add(new TreePath(node.getPath()));
            getDescendantsTree(node, p_descPaths);
        }
    }
}
