/*
 * Builds the product class editor panel: a JTree on the shared tree model at the left and a
 * ProductClassDetailPane at the right, in a split pane. The tree model is wired in as the tree's
 * selection and will-expand listener, so selection and expansion go straight to it. The view
 * passes mouse and key gestures on: popup requests to contextual menu listeners, double clicks to
 * double click listeners, and the delete key to the tree model. In return, propertyChange selects
 * nodes on request and repaints on lock changes. getSortObject hands a sorter the node whose
 * children should be reordered.
 */
package com.lanvebex.vpm.pctree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.pctree.catlet.command.CommandListener;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.util.QSortGeneric;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * View of the product class editor: the tree of the product classes on the left, the detail of
 * the object selected (or the panel of the running command) on the right.
 * <p>
 * It follows the tree model ("selectNode") and the PCModel, tells the contextual menu
 * listeners when a menu is wanted on the tree (the event carries the popup to fill as its
 * contextual object), the double click listeners on a double click, and the tree model when
 * the delete key is pressed.
 */
public class productClassView extends JPanel implements ViewInterface
{
    private PCModel model;
    private productClassSubModel treeModel;
    private VpmJTree tree;
    private ProductClassDetailPane detailPane;

    /**
     * Vectors of listeners, each added once. Firing works on a copy, so a listener may remove
     * itself while being notified.
     */
    private Vector contextualMenuListeners = new Vector();
    private Vector dblClickListeners = new Vector();

    public productClassView(PCModel model, productClassSubModel treeModel)
    {
        super(new BorderLayout());
        this.model = model;
        this.treeModel = treeModel;

        tree = new VpmJTree(treeModel);
        // With the root hidden, its children appear as top-level rows, and the handles let those
        // rows be expanded.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Single selection lets the tree model and the delete key read just getSelectionPath.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new ProductClassRenderer());
        // Tree events reach the tree model directly, so loading children on expand and reporting
        // the selection need no code in this view.
        tree.addTreeSelectionListener(treeModel);
        tree.addTreeWillExpandListener(treeModel);
        tree.addMouseListener(new TreeMouseAdapter());
        tree.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                TreePath path = tree.getSelectionPath();
                // Only VpmCorbaNode rows can be deleted from the keyboard, and only when something
                // is selected.
                if (e.getKeyCode() == KeyEvent.VK_DELETE && path != null
                    && path.getLastPathComponent() instanceof VpmCorbaNode)
                    productClassView.this.treeModel.deleteKeyPressed((VpmCorbaNode) path.getLastPathComponent());
            }
        });

        // The detail pane gets both models and is also returned by getCommandListener, so commands
        // reach it through the editor.
        detailPane = new ProductClassDetailPane(model, treeModel);

        JScrollPane treeScroll = new JScrollPane(tree);
        treeScroll.setPreferredSize(new Dimension(250, 400));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, detailPane);
        split.setOneTouchExpandable(true);
        // About 30% of any extra width goes to the tree side, the rest to the detail pane.
        split.setResizeWeight(0.3);
        add(split, BorderLayout.CENTER);
    }

    public Component getGUI()
    {
        return this;
    }

    /**
     * The tree of the product classes
     */
    public JTree getTopComponent()
    {
        return tree;
    }

    /**
     * The detail pane, which follows the commands of the editor
     */
    public CommandListener getCommandListener()
    {
        return detailPane;
    }

    /**
     * Sort of the children of the node selected (of the first level when none is)
     */
    public QSortGeneric getSortObject()
    {
        QSortGeneric sort = new QSortGeneric(treeModel);
        TreePath path = tree.getSelectionPath();
        // A selected node with no children falls back to the root, so sorting always targets a
        // list with something in it.
        if (path != null && treeModel.getChildCount(path.getLastPathComponent()) > 0)
            sort.setCurrentObject(path.getLastPathComponent());
        else
            sort.setCurrentObject(treeModel.getRoot());
        sort.setSortMode(false);
        return sort;
    }

    /**
     * Selections asked by the tree model, changes of the objects told by the PCModel
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        String name = event.getPropertyName();
        // A selectNode value that is not a VpmCorbaNode is ignored. The path comes from the node,
        // so the node must belong to the tree shown here.
        if ("selectNode".equals(name) && event.getNewValue() instanceof VpmCorbaNode)
        {
            TreePath path = ((VpmCorbaNode) event.getNewValue()).getTreePath();
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
        else if ("lockTransition".equals(name))
        {
            // A lock change only needs a repaint, since the renderer reads the current state of
            // each node.
            tree.repaint();
        }
    }

    public synchronized void addContextualMenuListener(ContextualMenuListener l)
    {
        // Duplicates are refused, so a listener registered twice is still notified once.
        if (!contextualMenuListeners.contains(l))
            contextualMenuListeners.addElement(l);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener l)
    {
        contextualMenuListeners.removeElement(l);
    }

    public synchronized void addDblClickListener(DblClickListener l)
    {
        if (!dblClickListeners.contains(l))
            dblClickListeners.addElement(l);
    }

    public synchronized void removeDblClickListener(DblClickListener l)
    {
        dblClickListeners.removeElement(l);
    }

    private void fireContextualMenuEvent(ContextualMenuEvent event)
    {
        Vector listeners = (Vector) contextualMenuListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((ContextualMenuListener) listeners.elementAt(i)).contextualMenuCreationAsked(event);
    }

    private void fireDblClickEvent(ActionEvent event)
    {
        Vector listeners = (Vector) dblClickListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((DblClickListener) listeners.elementAt(i)).doubleClickPerformed(event);
    }

    /**
     * Popup menu and double click on the tree
     */
    private class TreeMouseAdapter extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            // Checked on both press and release because platforms differ on which one is the popup
            // trigger.
            if (e.isPopupTrigger())
                showPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger())
                showPopup(e);
        }

        public void mouseClicked(MouseEvent e)
        {
            // A double click on empty space below the rows fires nothing.
            if (e.getClickCount() == 2 && tree.getPathForLocation(e.getX(), e.getY()) != null)
                fireDblClickEvent(new ActionEvent(productClassView.this, ActionEvent.ACTION_PERFORMED, "DoubleClick"));
        }

        private void showPopup(MouseEvent e)
        {
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path == null)
                return;
            // The row under the pointer is selected first, so listeners that fill the menu see
            // that node as the selection.
            tree.setSelectionPath(path);
            CATJPopupMenu popup = new CATJPopupMenu();
            // The event's contextual object is the empty popup, which listeners fill in turn.
            fireContextualMenuEvent(new ContextualMenuEvent(productClassView.this, (Object) popup));
            // A popup left empty by every listener is not shown.
            if (popup.getComponentCount() > 0)
                popup.show(tree, e.getX(), e.getY());
        }
    }

    /**
     * Shows a node with the icon of its type
     */
    static class ProductClassRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus)
        {
            // The superclass call sets the text, colours and default icon. The type icon then
            // replaces the icon only when VpmUtilities has one for that type.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value instanceof VpmCorbaNode && ((VpmCorbaNode) value).getNode() != null)
            {
                ImageIcon icon = VpmUtilities.getPEIcon(((VpmCorbaNode) value).getNode().Type);
                if (icon != null)
                    setIcon(icon);
            }
            return this;
        }
    }
}
