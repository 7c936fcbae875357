/*
 * Presents the children of one tree node as a sortable list, so sorting code can read and reorder
 * them through the tree model. Reads go straight to the parent node. A write moves the given node
 * to the requested index under that parent and then re-expands the branches that were open beneath
 * it.
 */
package com.lanvebex.enovia.variant.base.sorting;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeNodeList implements List {

    /**
     * Constructor
     *
     * @param tree
     *            Tree whose model is used
     * @param parent
     *            Node whose children are listed
     */
    public TreeNodeList(JTree tree, MutableTreeNode parent) {
        super();
        this.tree = tree;
        // The tree's model must be a DefaultTreeModel, or this cast throws ClassCastException.
        this.model = (DefaultTreeModel) tree.getModel();
        this.parent = parent;
    }

    protected JTree tree;

    protected DefaultTreeModel model;

    protected MutableTreeNode parent;

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.variant.base.sorting.List#getSize()
     */
    public int getSize() {
        int size = 0;
        if (this.parent != null) {
            // A null parent counts as an empty list.
            size = this.parent.getChildCount();
        }
        return size;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.variant.base.sorting.List#getElementAt(int)
     */
    public Object getElementAt(int index) {
        return this.parent.getChildAt(index);
    }

    /**
     * This moves the given node rather than overwriting a slot, so the children after the index
     * shift. For example, children [A,B,C] with setElementAt(C,0) become [A,B] after the removal
     * and [C,A,B] after the insert.
     */
    public void setElementAt(Object p_newElt, int index) {
        MutableTreeNode treeNode = (MutableTreeNode) p_newElt;
        TreeNode[] treeNodePath = this.model.getPathToRoot(treeNode);
        TreePath treePath = new TreePath(treeNodePath);
        // The expanded paths are recorded before the removal, because the tree drops the expansion
        // state of removed subtrees.
        Enumeration expandedNodes = this.tree.getExpandedDescendants(treePath);

        this.model.removeNodeFromParent(treeNode);
        this.model.insertNodeInto(treeNode, this.parent, index);

        // This is null when the moved node's path was not expanded.
        if (expandedNodes != null) {
            while (expandedNodes.hasMoreElements()) {
                treePath = (TreePath) expandedNodes.nextElement();
                this.tree.expandPath(treePath);
            }
        }
    }
}
