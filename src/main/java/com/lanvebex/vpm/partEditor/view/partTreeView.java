/*
 * Wraps a VpmJTree over the sub model's tree model in a scroll pane and wires both sides together:
 * the tree sends selection, will-expand and expansion events to the sub model, and the sub model's
 * property changes ("selectNodes", "addSelection", "refresh") drive the tree's selection and
 * repaint. getExpandedPaths and setExpandedPaths let a caller save expansion as chains of XNodes
 * and replay it after the tree contents are rebuilt, matching nodes by XNode equality rather than
 * node identity. The listener registrations made in the constructor stay in place until cleanView
 * removes them.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.PartTreeMenuAdapter;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the part editor. It shows the tree of a partTreeSubModel, gives it the selection and
 * the expansions of the tree, and selects the nodes the sub model asks for.
 */
public class partTreeView extends JScrollPane implements ViewInterface
{
    private VpmJTree tree;
    private partTreeSubModel subModel;
    private PartTreeMenuAdapter menuAdapter;

    public partTreeView(partTreeSubModel subModel)
    {
        this.subModel = subModel;

        tree = new VpmJTree(subModel.getTreeModel());
        // The root is hidden but root handles are shown, so first-level nodes appear as top
        // entries with expand handles; this is also why getExpandedPaths drops the root from every
        // saved path.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Discontiguous selection lets a single "selectNodes" event select several unrelated nodes
        // at once.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setCellRenderer(new PartTreeRenderer());
        // The sub model listens to the tree as three listener types, and the view listens back to
        // the sub model; cleanView removes exactly these four registrations.
        tree.addTreeSelectionListener(subModel);
        tree.addTreeWillExpandListener(subModel);
        tree.addTreeExpansionListener(subModel);
        subModel.addPropertyChangeListener(this);

        // Contextual-menu and double-click listeners are routed through this adapter rather than
        // attached to the tree directly.
        menuAdapter = new PartTreeMenuAdapter(tree, "PartPopup");
        menuAdapter.setPopupManagement(true);

        getViewport().add(tree);
        setPreferredSize(new Dimension(300, 400));
    }

    public JTree getTree()
    {
        return tree;
    }

    public Component getGUI()
    {
        return this;
    }

    public partTreeSubModel getSubModel()
    {
        return subModel;
    }

    /**
     * Unselects every node
     */
    public void clearTreeSelections()
    {
        tree.clearSelection();
    }

    public void addContextualMenuListener(ContextualMenuListener l)
    {
        menuAdapter.addContextualMenuListener(l);
    }

    public void removeContextualMenuListener(ContextualMenuListener l)
    {
        menuAdapter.removeContextualMenuListener(l);
    }

    public void addDblClickListener(DblClickListener l)
    {
        menuAdapter.addDblClickListener(l);
    }

    public void removeDblClickListener(DblClickListener l)
    {
        menuAdapter.removeDblClickListener(l);
    }

    /**
     * Paths of the expanded nodes, each given by the XNodes from the first level down
     * (XNode[]), so that they can be expanded again once the tree is read again.
     */
    public Vector getExpandedPaths()
    {
        Vector paths = new Vector();
        // getExpandedDescendants may return null when the root path is not expanded, so the loop
        // tests for null before enumerating.
        Enumeration e = tree.getExpandedDescendants(new TreePath(subModel.getRoot()));
        while (e != null && e.hasMoreElements())
        {
            TreePath path = (TreePath) e.nextElement();
            Object[] nodes = path.getPath();
            // A path of length one is only the root, which has no entry to save.
            if (nodes.length < 2)
                continue;
            // Index 0 is the hidden root, so a path root→A→B is saved as {A's XNode, B's XNode},
            // an array of length 2.
            XNode[] xnodes = new XNode[nodes.length - 1];
            for (int i = 1; i < nodes.length; i++)
                xnodes[i - 1] = ((partTreeNode) nodes[i]).getXNode();
            paths.addElement(xnodes);
        }
        return paths;
    }

    /**
     * Expands again the paths given by getExpandedPaths, as far as their nodes are still there.
     */
    public void setExpandedPaths(Vector paths)
    {
        if (paths == null)
            return;
        for (int p = 0; p < paths.size(); p++)
        {
            XNode[] xnodes = (XNode[]) paths.elementAt(p);
            // Each saved chain is replayed from the current root, and at each level the first
            // child whose XNode equals the saved one is taken.
            partTreeNode current = subModel.getRoot();
            TreePath path = new TreePath(current);
            for (int i = 0; i < xnodes.length && current != null; i++)
            {
                partTreeNode found = null;
                for (int c = 0; c < current.getChildCount() && found == null; c++)
                {
                    partTreeNode child = (partTreeNode) current.getChildAt(c);
                    if (xnodes[i] != null && xnodes[i].equals(child.getXNode()))
                        found = child;
                }
                // When no child matches, current becomes null and the inner loop stops, but
                // ancestors already expanded stay expanded; for {A, B, C} with B gone, only A is
                // expanded.
                current = found;
                if (found != null)
                {
                    path = path.pathByAddingChild(found);
                    // Every level is expanded in turn, so intermediate ancestors open too, which
                    // also notifies the sub model's expansion listeners.
                    tree.expandPath(path);
                }
            }
        }
    }

    /**
     * Selections asked by the sub model
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        String name = event.getPropertyName();
        if ("selectNodes".equals(name))
        {
            // The new value must be a partTreeNode array; a null or all-skipped array gives an
            // empty selection, which clears whatever was selected.
            partTreeNode[] nodes = (partTreeNode[]) event.getNewValue();
            Vector paths = new Vector();
            // Nodes without a parent, such as the hidden root or a detached node, are skipped
            // because they have no visible row.
            for (int i = 0; nodes != null && i < nodes.length; i++)
                if (nodes[i] != null && nodes[i].getParent() != null)
                    paths.addElement(nodes[i].getTreePath());
            TreePath[] selection = new TreePath[paths.size()];
            paths.copyInto(selection);
            tree.setSelectionPaths(selection);
            // Only the last node in the array is scrolled into view.
            if (selection.length > 0)
                tree.scrollPathToVisible(selection[selection.length - 1]);
        }
        else if ("addSelection".equals(name))
        {
            partTreeNode node = (partTreeNode) event.getNewValue();
            if (node != null && node.getParent() != null)
            {
                // Adds to the current selection instead of replacing it, unlike "selectNodes".
                tree.addSelectionPath(node.getTreePath());
                tree.scrollPathToVisible(node.getTreePath());
            }
        }
        else if ("refresh".equals(name))
        {
            // Only repaints, without reloading the model, which is enough for changes in how
            // existing nodes render, such as their lock state.
            tree.repaint();
        }
    }

    /**
     * Stops following the sub model
     */
    public void cleanView()
    {
        subModel.removePropertyChangeListener(this);
        tree.removeTreeSelectionListener(subModel);
        tree.removeTreeWillExpandListener(subModel);
        tree.removeTreeExpansionListener(subModel);
        menuAdapter.cleanMouseAdapter();
    }

    /**
     * Shows a node with the icon of its type; a node locked has its lock owner after its name.
     */
    static class PartTreeRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus)
        {
            // The super call sets colors, default text and the leaf or folder icon; the lines
            // below then replace text and icon.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value instanceof partTreeNode)
            {
                partTreeNode node = (partTreeNode) value;
                String text = node.toString();
                // For example, a locked node "Bolt" whose lock user is "u1" is shown as "Bolt
                // (u1)".
                if (node.isLocked())
                    text = text + " (" + node.getLockUser() + ")";
                setText(text);
                ImageIcon icon = VpmUtilities.getPEIcon(node.getType());
                // When no icon exists for the type, the default icon chosen by the super call is
                // kept.
                if (icon != null)
                    setIcon(icon);
            }
            return this;
        }
    }
}
