package com.lanvebex.vpm.base.util.sorting;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class implements List interface over the children of a tree node.
 */
public class TreeNodeList implements List{

    /**
     * Tree whose nodes are handled.
 	 */
    protected JTree tree;

    /**
     * Tree's model used to modify Tree.
 	 */
    protected DefaultTreeModel model;

    /**
    * Parent node .
	 */
    protected MutableTreeNode parent;

    /**
     * Constructor to instantiate TreeNodeList Class object.
     * @param            JTree treeView
	 * @param            MutableTreeNode parentNode
 	 */
    public TreeNodeList(JTree treeView, MutableTreeNode parentNode) {
	super();
	tree	= treeView;
	// The tree must use a DefaultTreeModel, or this cast throws ClassCastException.
	model 	= (DefaultTreeModel) tree.getModel();
	parent 	= parentNode;
    }

    /**
     * ListInterface impl
     * @see  com.lanvebex.vpm.base.util.sorting.List
	 * @return int
 	 */
    public int getSize() {
      int size = 0;
      if (parent != null) {
		  // A null parent reads as an empty list, yet getElementAt and setElementAt still
		  // dereference it.
		  size = parent.getChildCount();
	  }
      return size;
    }

    /**
     * ListInterface impl
     * @see  com.lanvebex.vpm.base.util.sorting.List
	 * @return Object
 	 */
    public Object getElementAt(int i) {
	return parent.getChildAt(i);
    }

    /**
     * @method	setElementAt(Object obj, int i)
     *
     * Insert the Element Specified and expand the Tree after the setElementAt() method.
     * @param            Object obj
     *					 int i
	 * @return void
     */
    public void setElementAt(Object obj, int i) {
        MutableTreeNode node = (MutableTreeNode)obj;
        TreeNode[] treeNode = model.getPathToRoot(node);
        TreePath tPath;
        tPath = new TreePath(treeNode);
        // Expanded descendants are captured before the move, because removing the node collapses
        // its subtree in the JTree; the saved paths are replayed afterwards.
        Enumeration enumeration = tree.getExpandedDescendants(tPath);

        // Going through the model, not the node, fires the remove and insert events the tree needs
        // to repaint; the index i counts positions among the children left after removal.
        model.removeNodeFromParent(node);
        model.insertNodeInto(node, parent, i);

        // getExpandedDescendants returns null when the path is not expanded, so nothing is
        // re-expanded then.
        if(enumeration != null){
            while(enumeration.hasMoreElements()){
            tree.expandPath((TreePath)enumeration.nextElement());
            }
        }
    }

}
