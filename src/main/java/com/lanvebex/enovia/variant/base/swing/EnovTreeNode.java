package com.lanvebex.enovia.variant.base.swing;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <b>EnovTreeNode</b> is a class for the tree node
 */
public class EnovTreeNode extends DefaultMutableTreeNode {

    /**
     * Set the status
     */
    public void setExpanded(boolean status) {
        // JTree does not set this flag; callers keep it in step with expansion.
        // EnovJTree.selectDescendantsOf relies on it.
        this.isExpanded = status;
    }

    /**
     * Returns <code>true</code> when this node has been expanded
     *
     * @return the expansion status
     */
    public boolean isExpanded() {
        return this.isExpanded;
    }

    /**
     * Expansion flag
     */
    private boolean isExpanded = false;

    /** Default constructor */
    protected EnovTreeNode() {
        super();
    }

    /**
     *
     * @param newData
     *            user object
     */
    protected EnovTreeNode(Object newData) {
        super(newData);
    }

    /**
     *
     * @param newData
     *            user object
     * @param canHaveChildren
     *            whether children are allowed
     */
    protected EnovTreeNode(Object newData, boolean canHaveChildren) {
        super(newData, canHaveChildren);
    }

}
