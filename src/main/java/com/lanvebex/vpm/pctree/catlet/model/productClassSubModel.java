/*
 * Keeps a Swing tree model of product classes in step with the product class models and turns tree
 * gestures back into model events. Model events arrive through productClassActionPerformed and
 * become the standard DefaultTreeModel notifications that repaint the JTree. The JTree's
 * selection, expansion and delete key come back in through valueChanged, treeWillExpand and
 * deleteKeyPressed. These either fire VpmNodeEvents to the registered productClassEventListeners
 * or raise property changes that the models and the view answer. It also lets a sorter read and
 * swap the children of any node, with a null node meaning the root.
 */
package com.lanvebex.vpm.pctree.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model of the product class editor. The nodes are those of the PCModel tree
 * (productClass, ProductType, VpmCorbaNode).
 * <p>
 * It follows the models (productClassEventListener): 100 a new tree, 1 a node added to its
 * father, 6 a node removed, 7 a node changed, 8 a node whose children changed, 10 a node to
 * select. It tells its own listeners of the tree: 10 a node selected, 20 nothing selected, 9 the
 * delete key on the selection.
 * <p>
 * The children of a node are read when it is first expanded, through the property changes
 * "getPCChildren" (product class), "getPRCChildren" (product root class) and "getPTChildren"
 * (product type), which the models answer by filling the node. The view is asked to select a
 * node through the property change "selectNode".
 */
public class productClassSubModel extends DefaultTreeModel
    implements productClassEventListener, TreeSelectionListener, TreeWillExpandListener, SortableObjectsInterface
{
    private Trace trace = Trace.getInstance("PCEditor_TreeModel");

    /**
     * Holds the productClassEventListeners that receive selection and delete events. It is
     * separate from the property change listeners in support.
     */
    private EventListenerList eventListeners = new EventListenerList();
    /**
     * Property changes carry requests outward: child loading to the models, and node selection to
     * the view.
     */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    public productClassSubModel(productClass root)
    {
        super(root);
    }

    // --------------------------------------------------------------------------
    // Model events
    // --------------------------------------------------------------------------

    public void productClassActionPerformed(VpmNodeEvent event)
    {
        VpmNode node = event.getVpmNode();
        trace.println("productClassSubModel::productClassActionPerformed " + event.getType());
        // Every event needs a node. The insertion, removal and selection cases also check that the
        // node is still attached, so a node already gone from the tree raises no Swing
        // notification.
        switch (event.getType())
        {
            case VpmNodeEvent.NEW_PC_TREE :
                if (node != null)
                    setRoot(node);
                break;
            case VpmNodeEvent.PC_NODE_INSERTED :
                if (node != null && node.getParent() != null)
                {
                    TreeNode father = node.getParent();
                    // The node must already be in its father's children when this event comes,
                    // since its index there is what the JTree is told was inserted.
                    nodesWereInserted(father, new int[] { father.getIndex(node) });
                }
                break;
            case 6 :
                // removeNodeFromParent both detaches the node and notifies the tree, so the models
                // only report the removal and must not detach the node themselves.
                if (node != null && node.getParent() != null)
                    removeNodeFromParent(node);
                break;
            case VpmNodeEvent.PC_NODE_UPDATED :
                if (node != null)
                    nodeChanged(node);
                break;
            case VpmNodeEvent.PRC_CONFIG :
                // A structure change makes the JTree reread all children of the node and drop its
                // expansion state below it.
                if (node != null)
                    nodeStructureChanged(node);
                break;
            case VpmNodeEvent.NODE_SELECTED :
                // The view does the actual selection on receiving "selectNode". The root is
                // accepted without a parent because it never has one.
                if (node != null && (node == getRoot() || node.getParent() != null))
                    support.firePropertyChange("selectNode", null, node);
                break;
            default :
                break;
        }
    }

    // --------------------------------------------------------------------------
    // Tree events
    // --------------------------------------------------------------------------

    /**
     * The node selected (the lead one) is told to the listeners; 20 when none is
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        JTree tree = (JTree) event.getSource();
        TreePath path = tree.getSelectionPath();
        // With single selection this is the only selected path. A cleared selection, or a last
        // component that is not a VpmNode, becomes the nothing-selected event.
        if (path == null || !(path.getLastPathComponent() instanceof VpmNode))
            fireProductClassEvent(new VpmNodeEvent(this, 20, null));
        else
            fireProductClassEvent(new VpmNodeEvent(this, 10, (VpmNode) path.getLastPathComponent(), path));
    }

    /**
     * Reads the children of the node the first time it is expanded
     */
    public void treeWillExpand(TreeExpansionEvent event)
    {
        Object last = event.getPath().getLastPathComponent();
        if (last instanceof productClass)
        {
            productClass pc = (productClass) last;
            // The property change listeners must fill the node synchronously. nodeStructureChanged
            // right after it makes the JTree read the new children before the expansion goes on.
            if (!pc.isChildrenTreePresent())
            {
                // A node with no Node, such as the empty root, is treated as a plain product
                // class.
                if (pc.getNode() != null && "ENOVIA_VPMProductRootClass".equals(pc.getNode().Type))
                    support.firePropertyChange("getPRCChildren", null, pc);
                else
                    support.firePropertyChange("getPCChildren", null, pc);
                nodeStructureChanged(pc);
            }
        }
        else if (last instanceof ProductType)
        {
            ProductType pt = (ProductType) last;
            // ProductType exposes its flag as a field, read here directly rather than through a
            // method.
            if (!pt.isChildrenTreePresent)
            {
                support.firePropertyChange("getPTChildren", null, pt);
                nodeStructureChanged(pt);
            }
        }
        // The expanded state is mirrored on the node itself, for any VpmNode, whether or not
        // children were loaded.
        if (last instanceof VpmNode)
            ((VpmNode) last).setExpanded(true);
    }

    public void treeWillCollapse(TreeExpansionEvent event)
    {
        Object last = event.getPath().getLastPathComponent();
        if (last instanceof VpmNode)
            ((VpmNode) last).setExpanded(false);
    }

    /**
     * The delete key was pressed on the node
     */
    public void deleteKeyPressed(VpmCorbaNode node)
    {
        if (node != null)
            fireProductClassEvent(new VpmNodeEvent(this, 9, node));
    }

    // --------------------------------------------------------------------------
    // Sort of the children of a node
    // --------------------------------------------------------------------------

    public Object getObjectChildAt(Object node, int index)
    {
        // A null node stands for the root here and in the two methods below, so a sorter can start
        // from the top level without knowing the root.
        return getChild(node == null ? getRoot() : node, index);
    }

    public int getObjectSize(Object node)
    {
        return getChildCount(node == null ? getRoot() : node);
    }

    public void swapObjects(Object node, int first, int second)
    {
        MutableTreeNode father = (MutableTreeNode) (node == null ? getRoot() : node);
        // The father must be a MutableTreeNode, since the cast above fails otherwise. An equal
        // pair is a no-op, which also avoids removing the same child twice.
        if (first == second)
            return;
        int low = Math.min(first, second);
        int high = Math.max(first, second);
        MutableTreeNode lowChild = (MutableTreeNode) father.getChildAt(low);
        MutableTreeNode highChild = (MutableTreeNode) father.getChildAt(high);
        // The higher index is removed first so the lower one still points at the right child.
        // Children [A,B,C,D] with swap(1,3): remove 3 gives [A,B,C], remove 1 gives [A,C], insert
        // D at 1 gives [A,D,C], insert B at 3 gives [A,D,C,B].
        father.remove(high);
        father.remove(low);
        father.insert(highChild, low);
        father.insert(lowChild, high);
        // One structure change for the father is enough after the four edits. It also collapses
        // what was expanded under it.
        nodeStructureChanged(father);
    }

    // --------------------------------------------------------------------------
    // Listeners
    // --------------------------------------------------------------------------

    public void addProductClassEventListener(productClassEventListener l)
    {
        eventListeners.add(productClassEventListener.class, l);
    }

    public void removeProductClassEventListener(productClassEventListener l)
    {
        eventListeners.remove(productClassEventListener.class, l);
    }

    protected void fireProductClassEvent(VpmNodeEvent event)
    {
        Object[] listeners = eventListeners.getListenerList();
        // The EventListenerList array alternates class and listener, hence the step of 2. Walking
        // it backwards notifies the latest registered listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == productClassEventListener.class)
                ((productClassEventListener) listeners[i + 1]).productClassActionPerformed(event);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        support.removePropertyChangeListener(l);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        support.firePropertyChange(name, oldValue, newValue);
    }
}
