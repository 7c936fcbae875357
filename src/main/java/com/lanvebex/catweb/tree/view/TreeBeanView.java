package com.lanvebex.catweb.tree.view;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class TreeBeanView extends TreeView implements LeafListener {
    /** Panel that holds the tree panel */
    protected Panel topPanel;

    /** Panel that displays the tree */
    protected TreeBean treeBean;

    /** Current selection */
    protected Vector selection;

    /** Tree to display */
    protected TreeCellArray tree;

    /** If it is true, all the characters of the cells have the same width */
    private boolean useFixedWidthFont = false;

    /**
     * Default font; the constructor passes it through setTreeFont so the bean gets plain and bold
     * versions.
     */
    private Font treeFont = new Font("Dialog", Font.PLAIN, 12);

    /** Simple Constructor <BR>
     * Initialise and add the objects that constitute the plan and that includes the tree panel.
     **/
    public TreeBeanView() {
        // This TopPanel assures that the tree completely fills its panel
        topPanel = new TopPanel(this);
        topPanel.setLayout(new BorderLayout());
        // Initialise the panel which displays the tree
        treeBean = new TreeBean();
        // setTreeFont reaches into treeBean, so it must run after treeBean is created; moving it
        // above would throw a NullPointerException.
        setTreeFont(treeFont);
        // add it to its panel
        topPanel.add("Center", treeBean);
        // Refresh the panel after adding the components
        topPanel.validate();

        // add the listener to the tree
        treeBean.addLeafListener(this);
        // add listeners to the tree and to the current view
        treeBean.addContextualMenuListener(this);
        // The link runs both ways: the bean reports menu requests to this view, and events fired
        // by this view go back to the bean.
        addContextualMenuListener(treeBean);
        // Initialise the selection pile
        selection = new Vector(0);
    }

    /** Constructor that initialises nothing
     * @param  useTestJTA Unused boolean
     **/
    public TreeBeanView(boolean useTestJTA) {
    }

    /** Get the panel that contains the displayed tree
     * @return The panel for this CATlet's view
     **/
    public Panel getTopPanel() {
        return topPanel;
    }

    /** Clean the objects associated with the view (listeners, tree bean, panel and selection)
     **/
    public void cleanup() {
        // First remove the listeners
        treeBean.removeLeafListener(this);
        // These three removals mirror the registrations in the no-argument constructor; each must
        // be undone, or the bean and view keep references to each other.
        treeBean.removeContextualMenuListener(this);
        removeContextualMenuListener(treeBean);
        // Delete the tree from its panel
        topPanel.remove(treeBean);
        // clean this tree from its objects
        treeBean.cleanup();
        // delete the object (garbage collection)
        treeBean = null;
        topPanel = null;
        // Clean the selection object
        selection.removeAllElements();
        // After cleanup every other method that touches treeBean or topPanel throws, so the view
        // cannot be reused.
        tree = null;
    }

    /** Get the objects selected by the user
     * @return the array of selected objects
     **/
    public Object[] getSelectedObjects() {
        // An array typed Leaf is passed to copyInto, so every element of selection must be a Leaf
        // or an ArrayStoreException is thrown.
        Leaf[] nodes = new Leaf[selection.size()];
        selection.copyInto(nodes);
        return nodes;
    }

    /** Clean the tree (delete the displayed and the selected nodes) for the next display
     **/
    public void rewindTree() {
        treeBean.rewindTree();
        topPanel.validate();
    }

    /** Set the tree to be displayed<BR>
     * By default the shared instances are taken into account
     * @param newTree TreeCellArray
     **/
    public void setTree(TreeCellArray newTree) {
        setTree(newTree, true);
    }

    /** Set the tree to be displayed
     * @param newTree TreeCellArray
     * @param instanceEnabled Take the shared instance into account or not
     **/
    public void setTree(TreeCellArray newTree, boolean instanceEnabled) {
        tree = newTree;
        treeBean.setTree(tree, instanceEnabled);
        topPanel.validate();
    }

    /** Get the displayed tree
     * @return The tree that is currently displayed
     **/
    public TreeCellArray getTree() {
        return tree;
    }

    /** Set the tree font to be used
     * @param treeFont Tree font
     **/
    public void setTreeFont(Font treeFont) {
        this.treeFont = treeFont;
        // Only name and size are kept; the given style is replaced by plain and bold variants.
        Font normalFont = new Font(treeFont.getName(), Font.PLAIN, treeFont.getSize());
        Font boldFont = new Font(treeFont.getName(), Font.BOLD, treeFont.getSize());
        treeBean.setTextFonts(normalFont, boldFont);
    }

    /** Get the used tree font
     * @return Tree font
     **/
    public Font getTreeFont() {
        return (treeFont);
    }

    /** Event handler: <BR>
     * - CATlet name change: renames the tree component <BR>
     * - open or close request from the Model: opens or closes the matching tree cell
     * @param propertyChangeEvent Event to handle
     **/
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Event from GUI
        if (propertyChangeEvent.getPropertyName().equals("CATletName") && //$NON-NLS-1$
                (propertyChangeEvent.getSource() instanceof CATlet)) {
            ((Component) treeBean.getToile()).setName("Tree[" + propertyChangeEvent.getNewValue() + "]"); //$NON-NLS-2$ //$NON-NLS-1$
        } else {
            // Case 2: event from the Model : asks for an open or close of a node
            String evt = propertyChangeEvent.getPropertyName();
            boolean open = false;
            boolean close = false;
            // Both flags are tested by exact name, so a property name other than openNode or
            // closeNode leaves both false and the event is ignored.
            if (evt.compareTo("openNode") == 0) { //$NON-NLS-1$
                open = true;
            }
            if (evt.compareTo("closeNode") == 0) { //$NON-NLS-1$
                close = true;
            }
            if ((open || close)
                    && (propertyChangeEvent.getSource() instanceof Model)) { // Event from Model
                // The Model sends an Object[] with the Node at index 0 and an Integer depth level
                // at index 1; any other shape throws here or on the casts below.
                Object[] params = (Object[]) propertyChangeEvent.getNewValue();
                if (params == null) {
                    return;  // Do Nothing
                }
                // Params[0] = internal Concept
                Node internalNode = (Node) params[0];
                // Params[1] = DepthLevel
                Integer depthLevel = (Integer) params[1];
                if (internalNode == null || depthLevel == null) {
                    return;
                }
                // A Model event can arrive before setTree has been called, so nothing is opened or
                // closed until a tree exists.
                if (tree == null) {
                    return;
                }
                TreeCell[] treeCells = tree.getArray();
                int cnt;
                boolean found = false;
                // The loop condition stops on the pass after the match, but cnt++ has already run,
                // so the matching index is cnt - 1; matching uses identity, not equals, and the
                // first match wins.
                for (cnt = 0; cnt < treeCells.length && !found; cnt++) {
                    if (internalNode == treeCells[cnt].getOriginObject()) {
                        found = true;
                    }
                }
                if (found) {
                    if (open) {
                        // cnt - 1 undoes the extra increment of the search loop; with a match at
                        // index 3, cnt ends at 4.
                        treeBean.openTreeCell(cnt - 1, (depthLevel).intValue());
                    } else if (close) {
                        treeBean.closeTreeCell(cnt - 1);
                    }
                }
            }
        }
    }

    /** Return the main component : the panel with the tree in
     *
     * @return Main panel with the tree
     **/
    public Component getGUI() {
        return (this.topPanel);
    }

    /** Frames or unframes the tree cell of a leaf whose state changed in the Model
     * @param e ItemEvent
     **/
    public void itemStateChanged(ItemEvent e) {
        if (!(e.getSource() instanceof Model)) {
            return;
        }
        Leaf itemChanged = (Leaf) e.getItem();
        // getTree() is null before setTree and after cleanup, so a Model event at that time throws
        // here.
        TreeCell[] items = getTree().getArray();
        int i;
        for (i = 0; i < items.length; i++) {
            // Only the first cell whose origin object is identical to the item is framed or
            // unframed.
            if ((items[i]).getOriginObject() == itemChanged) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    frameItem(i);
                } else {
                    unframeItem(i);
                }
                break;
            }
        }
    }

    /**
     *  Handles the event thrown by the TreeBean when a selection occurs in the list
     * @param evt LeafEvent
     **/
    public void leafStateChanged(LeafEvent evt) {
        Object[] leaves = evt.getItemSelectable().getSelectedObjects();
        Leaf leaf = null;
        if (evt.getItem() != null) {
            leaf = (Leaf) ((TreeCell) evt.getItem()).getOriginObject();
        }
        // Listeners see this view as the source and the origin object of the cell, which is null
        // when the bean event has no item.
        LeafEvent selectedEvent = new LeafEvent(this, leaf, evt.getStateChange());
        // Now, we put the current selection in a pile
        // purge the last selection
        selection.removeAllElements();
        for (int i = 0; i < leaves.length; i++) {
            // The selection holds the origin objects of the cells, not the cells, and is replaced
            // wholly on each event before listeners are told.
            selection.addElement(((TreeCell) leaves[i]).getOriginObject());
        }
        fireLeafEvent(selectedEvent);
        // End of handling ; the selection is in a pile, and the concept is transmitted by a LEAF-event
    }

    /**
     * Notify listeners that a leaf has changed.
     * @param evt LeafEvent to handle
     **/
    public void fireLeafEvent(LeafEvent evt) {
        Vector targets = new Vector();
        synchronized (this) {
            // The copy is made under the lock, and listeners are called outside it, so a listener
            // may add or remove listeners during the loop without affecting this dispatch.
            targets = (Vector) leafListeners.clone();
        }
        // Then notify all selected listeners
        for (int i = 0; i < targets.size(); i++) {
            ((LeafListener) targets.elementAt(i)).leafStateChanged(evt);
        }
    }

    /** Add a listener to this view for selection operations in the tree
     * @param leavesListener LeavesListener to add
     **/
    public synchronized void addLeavesListener(LeavesListener leavesListener) {
        // The listener is registered on the bean's drawing component, not on this view, so it
        // receives that component's events directly.
        treeBean.getToile().addLeavesListener(leavesListener);
    }

    /** Remove a listener from this view
     * @param leavesListener LeavesListener to remove
     **/
    public synchronized void removeLeavesListener(LeavesListener leavesListener) {
        treeBean.getToile().removeLeavesListener(leavesListener);
    }

    /** Select an item in the tree
     * @param item cell to select
     **/
    public void frameItem(int item) {
        treeBean.frameItem(item);
    }

    /** Unselect an item in the tree
     * @param item cell to unselect
     **/
    public void unframeItem(int item) {
        treeBean.unframeItem(item);
    }

    /** Top panel that forwards background and visibility changes to the tree bean
     **/
    static class TopPanel extends Panel {
        private final TreeBeanView outer;

        TopPanel(TreeBeanView outer) {
            this.outer = outer;
        }

        public void setBackground(Color c) {
            super.setBackground(c);
            // The override keeps the tree bean in step with its container; it relies on
            // outer.treeBean being set, so calls after cleanup throw.
            outer.treeBean.setBackground(c);
        }

        public void setVisible(boolean visible) {
            super.setVisible(visible);
            outer.treeBean.setVisible(visible);
        }

        /**
         * Left empty so the panel draws nothing itself; the child tree bean does all the drawing.
         */
        public void paint(Graphics g) {
        }

        public void update(Graphics g) {
        }
    }

    /**************** Contextual menu**********************/
    public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
        if (evt.getSource() == treeBean) {
            Leaf selection = null;
            // A menu on empty space yields a null selection in the forwarded event.
            if (evt.getContextualObject() == null) {
                selection = null;
            } else {
                selection = (Leaf) ((TreeCell) evt.getContextualObject()).getOriginObject();
            }
            fireContextualMenuEvent(new ContextualMenuEvent(this, selection));
        }
    }

    /**
     * Unlike the other two handlers, this forwards display requests from any source.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
        fireContextualMenuEvent(new ContextualMenuEvent(this, evt.getMenu()));
    }

    public void contextualMenuSelected(ContextualMenuEvent evt) {
        // Only selections made in this view's own bean are forwarded; the labels are copied onto
        // the new event.
        if (evt.getSource() == treeBean) {
            ContextualMenuEvent e = new ContextualMenuEvent(this, evt.getSelectedLabel());
            e.setLabels(evt.getLabels());
            fireContextualMenuEvent(e);
        }
    }
}
