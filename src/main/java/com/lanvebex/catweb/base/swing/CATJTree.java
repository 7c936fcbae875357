/*
 * Extends JTree so that each constructor, whatever source it builds the model from, ends by
 * calling initLook, which installs a custom cell renderer and clears one key binding. The renderer
 * draws each node through the default tree renderer and then, for TreeNodeWithIcon nodes, replaces
 * the icon with the node's own.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.tree.TreeNodeWithIcon;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class CATJTree extends JTree {

    public CATJTree() {
        super();
        initLook();
    }

    public CATJTree(Object[] value) {
        super(value);
        initLook();
    }

    public CATJTree(Vector value) {
        super(value);
        initLook();

    }

    public CATJTree(Hashtable value) {
        super(value);
        initLook();
    }

    public CATJTree(TreeNode root) {
        super(root);
        initLook();
    }

    public CATJTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        initLook();
    }

    public CATJTree(TreeModel newModel) {
        super(newModel);
        initLook();
    }

    /**
     * Runs from the CATJTree constructors, so a subclass override executes before that subclass's
     * own field initializers have run.
     */
    protected void initLook(){
        setCellRenderer(new LocalBasicTreeCellRenderer(this));
		// Page Down is bound to nothing in this tree's own input map, which hides the UI binding.
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke (KeyEvent.VK_PAGE_DOWN, 0), "none");

    }

    public static class LocalBasicTreeCellRenderer  extends DefaultTreeCellRenderer {
        private final CATJTree tree;

        public LocalBasicTreeCellRenderer(CATJTree tree) {
            this.tree = tree;
        }

        // Ignores enabled state changes so cells always render as enabled.
        public void setEnabled(boolean newValue) {
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean myHasFocus) {
            // The superclass call sets text, colours and the default leaf, open or closed icon;
            // the icon override below must come after it or it would be overwritten.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, myHasFocus);

            // Other node types keep the default icon chosen by the superclass call.
            if(value instanceof TreeNodeWithIcon){
                TreeNodeWithIcon node =
                        (TreeNodeWithIcon)value;
                setIcon(node.getIcon());
            }
            // The renderer returns itself, so one component is reused to paint every row.
            return this;
        }
    }

}
