/*
 * Keeps the Swing tree model of the part editor in step with both the partEditorModel and the
 * JTree. Model property changes (objects added, deleted or updated, children added, selection
 * requests) change the DefaultTreeModel. They are passed on as property changes for the view and
 * as partTreeNodeEvents for the commands. JTree selection updates selectedNodes and displayNode.
 * Expansion reads relations on demand through model.expand, with a NULL placeholder child standing
 * for relations not read yet. selectedNodes and displayNode are the shared state that node removal
 * must keep consistent.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Model of the part tree. Its root (of type PART_TREE_ROOT) holds the part references opened
 * in the editor; under a part version or an assembly relation come the assembly relations of
 * the part, read from the server when the node is first expanded (until then the node holds
 * one child of type NULL).
 * <p>
 * It follows the part editor model (property changes) and the tree of the view (selection and
 * expansion), keeps the selected nodes, and tells the commands through partTreeNodeEvents:
 * <ul>
 * <li>8: the part references of the tree changed</li>
 * <li>10 then 40: the selection changed; the node is the node now displayed</li>
 * <li>20: the structure of the tree changed, or nothing is selected any more</li>
 * </ul>
 * The view follows it through the property changes "selectNodes" (new value: the nodes to
 * select), "addSelection" (the node to add to the selection) and "refresh"; the display node is
 * given by "displayNode".
 */
public class partTreeSubModel implements PropertyChangeListener, TreeSelectionListener,
                                         TreeWillExpandListener, TreeExpansionListener
{
    /**
     * Set while the latest versions of parts are opened; the opened versions are then not
     * selected one by one.
     */
    public boolean isOpenLatestPV = false;

    private partEditorModel model;
    private partTreeNode root;
    private DefaultTreeModel treeModel;

    /**
     * This starts as an empty array rather than null and is always replaced by a new array, never
     * null.
     */
    private partTreeNode[] selectedNodes = new partTreeNode[0];
    private partTreeNode displayNode = null;

    private EventListenerList listenerList = new EventListenerList();
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    public partTreeSubModel(partEditorModel model)
    {
        this.model = model;
        Node rootNode = new Node();
        rootNode.Name = "";
        rootNode.Type = "PART_TREE_ROOT";
        rootNode.DerivedType = "PART_TREE_ROOT";
        // The root XNode has a one-Node path with type PART_TREE_ROOT. The view checks that type
        // to leave the right side empty when the root is displayed.
        root = new partTreeNode(new XNode("", "PART_TREE_ROOT", new Node[] { rootNode }));
        treeModel = new DefaultTreeModel(root);
        // With a null model no model events arrive, and cleanup skips the removal.
        if (model != null)
            model.addPropertyChangeListener(this);
    }

    public DefaultTreeModel getTreeModel()
    {
        return treeModel;
    }

    public partTreeNode getRoot()
    {
        return root;
    }

    public TreeNode[] getPathToRoot(partTreeNode node)
    {
        return treeModel.getPathToRoot(node);
    }

    /**
     * Stops following the part editor model
     */
    public void cleanup()
    {
        if (model != null)
            model.removePropertyChangeListener(this);
    }

    // --------------------------------------------------------------------------
    // Contents
    // --------------------------------------------------------------------------

    /**
     * The part references opened, i.e. the nodes under the root
     */
    public partTreeNode[] getPartReferences()
    {
        // The array is a snapshot: later insertions or removals under the root do not change it.
        partTreeNode[] nodes = new partTreeNode[root.getChildCount()];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = (partTreeNode) root.getChildAt(i);
        return nodes;
    }

    /**
     * The part versions shown in the tree
     */
    public partTreeNode[] getListOfOpenedParts()
    {
        return getNodesOfType("ENOVIA_VPMPartVersion");
    }

    /**
     * The assembly relations shown in the tree
     */
    public partTreeNode[] getConstituentParts()
    {
        return getNodesOfType("ENOVIA_VPMAssemblyRelation");
    }

    private partTreeNode[] getNodesOfType(String type)
    {
        Vector found = new Vector();
        // The preorder walk covers only nodes present in the tree now. Relations forgotten by
        // doCollapse, or never read, are therefore not returned. The root is excluded even if its
        // type matched.
        Enumeration e = root.preorderEnumeration();
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (o != root && o instanceof partTreeNode && type.equals(((partTreeNode) o).getType()))
                found.addElement(o);
        }
        partTreeNode[] nodes = new partTreeNode[found.size()];
        found.copyInto(nodes);
        return nodes;
    }

    /**
     * Asks the server which of the given objects hold the criteria on the attribute.
     */
    public BObjectKey[] findInstances(BObjectKey[] objects, String[] criteria, String objectType,
                                      String attributeName, short attributeType, boolean caseSensitive,
                                      String environment)
    {
        return model.findInstances(objects, criteria, objectType, attributeName, attributeType,
                                   caseSensitive, environment);
    }

    // --------------------------------------------------------------------------
    // Selection
    // --------------------------------------------------------------------------

    /**
     * The selected nodes, never null
     */
    public partTreeNode[] getSelectedNodes()
    {
        return selectedNodes;
    }

    /**
     * The node shown in the properties, i.e. the last node selected; null when none
     */
    public partTreeNode getDisplayNode()
    {
        return displayNode;
    }

    /**
     * Selects the node again, so that the views and commands read its new state.
     */
    public void reselectNode(partTreeNode node)
    {
        if (node == null)
            return;
        // nodeChanged makes the tree redraw the label from the node's new state, and "selectNodes"
        // asks the view to select only this node.
        treeModel.nodeChanged(node);
        support.firePropertyChange("selectNodes", null, new partTreeNode[] { node });
        // The extra "displayNode" and 10/40 events fire only when the node is already the one
        // displayed, so their listeners reread its state.
        if (node == displayNode)
        {
            support.firePropertyChange("displayNode", null, node);
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 10, node));
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 40, node));
        }
    }

    /**
     * Selection of the tree of the view
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        JTree tree = (JTree) e.getSource();
        TreePath[] paths = tree.getSelectionPaths();
        Vector nodes = new Vector();
        // getSelectionPaths returns null when nothing is selected. The loop is then skipped and
        // selectedNodes becomes empty.
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            Object last = paths[i].getLastPathComponent();
            if (last instanceof partTreeNode)
                nodes.addElement(last);
        }
        selectedNodes = new partTreeNode[nodes.size()];
        nodes.copyInto(selectedNodes);

        TreePath lead = tree.getLeadSelectionPath();
        partTreeNode newDisplay = null;
        // The lead path wins only while it is still selected. If A and B are selected and the lead
        // C was just deselected, the display node is B, the last of selectedNodes.
        if (lead != null && lead.getLastPathComponent() instanceof partTreeNode && tree.isPathSelected(lead))
            newDisplay = (partTreeNode) lead.getLastPathComponent();
        else if (selectedNodes.length > 0)
            newDisplay = selectedNodes[selectedNodes.length - 1];
        displayNode = newDisplay;
        // The old value is null, so listeners are told even when the display node did not change.
        support.firePropertyChange("displayNode", null, displayNode);

        // An empty selection sends 20; otherwise 10 then 40 are sent, always in that order.
        if (displayNode == null)
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 20, null));
        else
        {
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 10, displayNode));
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 40, displayNode));
        }
    }

    // --------------------------------------------------------------------------
    // Expansion
    // --------------------------------------------------------------------------

    /**
     * Reads the assembly relations of the node before it is expanded for the first time.
     */
    public void treeWillExpand(TreeExpansionEvent e)
    {
        Object last = e.getPath().getLastPathComponent();
        // The root is skipped because its children, the part references, come from "OBJECT ADDED"
        // and are never read through expand.
        if (last instanceof partTreeNode && last != root)
            loadChildren((partTreeNode) last);
    }

    public void treeWillCollapse(TreeExpansionEvent e)
    {
    }

    public void treeExpanded(TreeExpansionEvent e)
    {
        Object last = e.getPath().getLastPathComponent();
        if (last instanceof partTreeNode)
            ((partTreeNode) last).setExpanded(true);
    }

    public void treeCollapsed(TreeExpansionEvent e)
    {
        Object last = e.getPath().getLastPathComponent();
        if (last instanceof partTreeNode)
            ((partTreeNode) last).setExpanded(false);
    }

    /**
     * A part version or an assembly relation whose relations have not been read holds one
     * child of type NULL, so that the tree shows it can be expanded.
     */
    private static boolean canHaveChildren(partTreeNode node)
    {
        String type = node.getType();
        return "ENOVIA_VPMPartVersion".equals(type) || "ENOVIA_VPMAssemblyRelation".equals(type);
    }

    private static partTreeNode createNullNode()
    {
        Node nullNode = new Node();
        nullNode.Name = "";
        nullNode.Type = "NULL";
        nullNode.DerivedType = "NULL";
        return new partTreeNode(new XNode("", "NULL", new Node[] { nullNode }));
    }

    private static boolean isLoaded(partTreeNode node)
    {
        // Zero or two or more children mean the node is loaded. Only a single NULL child marks
        // relations not read yet. A part with exactly one real relation counts as loaded, since
        // that child's type is not NULL.
        if (node.getChildCount() != 1)
            return true;
        Object child = node.getChildAt(0);
        return !(child instanceof partTreeNode && "NULL".equals(((partTreeNode) child).getType()));
    }

    private static void addNullNode(partTreeNode node)
    {
        // Only childless part versions and assembly relations get a placeholder. Other types stay
        // leaves without an expand handle, and a node that already has children is left as it is.
        if (node.getChildCount() == 0 && canHaveChildren(node))
            node.add(createNullNode());
    }

    /**
     * Puts the assembly relations of the part of the node under it, in place of its NULL
     * child.
     */
    public void loadChildren(partTreeNode node)
    {
        if (isLoaded(node))
            return;
        // The server is asked before the placeholder is removed, so the node keeps its NULL child
        // until the answer is in. If expand returns nothing, the node ends with zero children,
        // which isLoaded treats as loaded, so the server is not asked again.
        partTreeNode[] children = model.expand(node);
        node.removeAllChildren();
        for (int i = 0; children != null && i < children.length; i++)
        {
            // Each new child gets its own placeholder before insertion, so it shows as expandable
            // and loads when it is expanded.
            addNullNode(children[i]);
            node.add(children[i]);
        }
        // The children were added to the node directly, not through the tree model, so a single
        // structure-changed event tells the tree about all of them.
        treeModel.nodeStructureChanged(node);
    }

    /**
     * Collapses the node and forgets its assembly relations; they are read again at the next
     * expansion.
     */
    public void doCollapse(partTreeNode node)
    {
        if (node == null)
            return;
        // The breadth-first enumeration starts with the node itself, so it and every descendant
        // are marked collapsed.
        Enumeration e = node.breadthFirstEnumeration();
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            if (o instanceof partTreeNode)
                ((partTreeNode) o).setExpanded(false);
        }
        node.removeAllChildren();
        // The node is childless after the removal, so a part version or assembly relation gets its
        // placeholder back. The next treeWillExpand then reads its relations from the server
        // again.
        addNullNode(node);
        treeModel.nodeStructureChanged(node);
        firePartTreeNodeEvent(new partTreeNodeEvent(this, 20, node));
    }

    // --------------------------------------------------------------------------
    // Part editor model
    // --------------------------------------------------------------------------

    /**
     * Follows the part editor model: opened, removed, changed and added nodes, and the
     * selection it asks for.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        String name = event.getPropertyName();
        partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() " + name, 5);

        if ("OBJECT ADDED".equals(name))
        {
            partTreeNode node = (partTreeNode) event.getNewValue();
            // The placeholder is added before insertion, so the new reference shows an expand
            // handle at once.
            addNullNode(node);
            treeModel.insertNodeInto(node, root, root.getChildCount());
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 8, node));
            // Event 8 goes out before the selection request. While isOpenLatestPV is set, the view
            // is not asked to select each reference opened.
            if (!isOpenLatestPV)
                support.firePropertyChange("selectNodes", null, new partTreeNode[] { node });
        }
        else if ("OBJECT DELETED".equals(name))
        {
            partTreeNode node = (partTreeNode) event.getNewValue();
            removeNode(node);
        }
        else if ("OBJECT UPDATED".equals(name))
        {
            partTreeNode node = (partTreeNode) event.getNewValue();
            // Only the root or a node attached to a parent is redrawn. A detached node can still
            // refresh the properties below if it is the display node.
            if (node.getParent() != null || node == root)
                treeModel.nodeChanged(node);
            if (node == displayNode)
                support.firePropertyChange("displayNode", null, node);
        }
        else if ("CHILD ADDED".equals(name))
        {
            partTreeNode father = (partTreeNode) event.getOldValue();
            partTreeNode child = (partTreeNode) event.getNewValue();
            // A father must be attached below the root. The root has no parent, so children
            // announced for it are ignored here, but event 20 is still fired.
            if (father != null && father.getParent() != null)
            {
                // a father whose relations were never read reads them all, the new one with them
                if (!isLoaded(father))
                    loadChildren(father);
                else if (!father.isNodeChild(child))
                {
                    addNullNode(child);
                    treeModel.insertNodeInto(child, father, father.getChildCount());
                }
            }
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 20, father));
        }
        else if ("SELECT OBJECT".equals(name))
        {
            partTreeNode node = (partTreeNode) event.getNewValue();
            // A null node becomes an empty array, which clears the selection in the view.
            support.firePropertyChange("selectNodes", null,
                                       node == null ? new partTreeNode[0] : new partTreeNode[] { node });
        }
        else if ("ADD TO SELECTION".equals(name))
        {
            support.firePropertyChange("addSelection", null, event.getNewValue());
        }
        else if ("SELECT OBJECTS".equals(name))
        {
            support.firePropertyChange("selectNodes", null, event.getNewValue());
        }
        else if ("REFRESH".equals(name))
        {
            support.firePropertyChange("refresh", null, this);
        }
    }

    /**
     * Takes the node, and every node showing the same object, out of the tree.
     */
    private void removeNode(partTreeNode node)
    {
        Vector toRemove = new Vector();
        Enumeration e = root.preorderEnumeration();
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            // Nodes are matched through equals on the XNode. Every occurrence of the same object
            // anywhere in the tree is removed, for example a part shown under two relations.
            if (o != root && (o == node || node.equals(o)))
                toRemove.addElement(o);
        }
        boolean reference = false;
        for (int i = 0; i < toRemove.size(); i++)
        {
            partTreeNode n = (partTreeNode) toRemove.elementAt(i);
            // Nodes already taken out of the tree are skipped.
            if (n.getParent() == null)
                continue;
            // A removed node directly under the root was a part reference, so event 8 is fired
            // once all removals are done.
            if (n.getParent() == root)
                reference = true;
            treeModel.removeNodeFromParent(n);
        }

        Vector kept = new Vector();
        for (int i = 0; i < selectedNodes.length; i++)
            if (!toRemove.contains(selectedNodes[i]))
                kept.addElement(selectedNodes[i]);
        selectedNodes = new partTreeNode[kept.size()];
        kept.copyInto(selectedNodes);
        if (displayNode != null && toRemove.contains(displayNode))
        {
            displayNode = null;
            // Clearing the display node is announced, so the CATlet empties the properties sub
            // model and the identification label.
            support.firePropertyChange("displayNode", null, null);
        }
        if (reference)
            firePartTreeNodeEvent(new partTreeNodeEvent(this, 8, node));
        firePartTreeNodeEvent(new partTreeNodeEvent(this, 20, node));
    }

    // --------------------------------------------------------------------------
    // Listeners
    // --------------------------------------------------------------------------

    public synchronized void addPartTreeNodeEventListener(partTreeNodeEventListener l)
    {
        listenerList.add(partTreeNodeEventListener.class, l);
    }

    public synchronized void removePartTreeNodeEventListener(partTreeNodeEventListener l)
    {
        listenerList.remove(partTreeNodeEventListener.class, l);
    }

    public void firePartTreeNodeEvent(partTreeNodeEvent event)
    {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores class and listener pairs, hence the step of 2. Walking
        // backwards notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == partTreeNodeEventListener.class)
                ((partTreeNodeEventListener) listeners[i + 1]).partTreeNodeActionPerformed(event);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        support.removePropertyChangeListener(l);
    }
}
