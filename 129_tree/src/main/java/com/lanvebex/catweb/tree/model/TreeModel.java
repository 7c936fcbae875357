package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;

import java.util.Vector;

/**
 * Mod'ele associ'e ' la vue (tree) sous la forme d'une arbre.
 */

public abstract class TreeModel extends Model
        implements java.awt.ItemSelectable {

    /**
     * The root node of the tree.
     */
    protected Node rootNode;

    /**
     * Les objets s'electionn's dans l'arbre
     *
     * @invar selectedLeaves.containsOnly(Leaf)
     */
    protected java.util.Vector selectedLeaves = new java.util.Vector(0);

    /**
     * Les itemListeners
     *
     * @invar itemListeners.containsOnly(ItemListener)
     */
    protected java.util.Vector itemListeners = new java.util.Vector(0);

    /**
     * Les contextualMenuListeners
     *
     * @invar contextualMenuListeners.containsOnly(ContextualMenuListener)
     */
    protected java.util.Vector contextualMenuListeners = new java.util.Vector(0);


    /**
     * Standard constructor
     */
    public TreeModel(String name,
                     String type) {
        super(name, type);
    }

    /**
     * Empty constructor
     */
    public TreeModel() {
    }

    /**
     * @return the rootNode instance variable
     */
    public Node getRootNode() {
        return rootNode;
    }


    /**
     * Notifies the list of changes in the rootNode
     *
     * @param newNode the new root Node
     */

    public void setNewRootNode(Node newNode) {
        // Old and new values are both null, and PropertyChangeSupport still fires in that case, so
        // this always signals a rewind.
        setRootNode(newNode);
        // this message provokes the rewind of the tree
        support.firePropertyChange("rewindTree", null, null);
    }

    /**
     * Set the root node. If it is the current root node, the tree is
     * refreshed and the selection is kept; otherwise the selection is cleared.
     *
     * @param newRootNode the new root node
     */
    public void setRootNode(Node newRootNode) {
        // Same root: the old value is passed as null so PropertyChangeSupport fires even though
        // the root has not changed, and listeners refresh the tree.
        if (newRootNode == rootNode) {
            this.support.firePropertyChange(
                    "rootNode",
                    null,
                    rootNode);
            Leaf[] formerSelection;
            formerSelection = getSelection();
            Leaf[] leavesToSelect = new Leaf[formerSelection.length];

            for (int i = 0; i < leavesToSelect.length; i++) {
                leavesToSelect[i] = formerSelection[i];
            }

            // Clearing and then restoring the selection fires DESELECTED and then SELECTED for
            // every kept leaf, so listeners redraw the selection on the refreshed tree.
            setSelection(null);
            setSelection(leavesToSelect);
        } else {
            // The selection is cleared before the root is swapped, so DESELECTED events are sent
            // while the leaves still belong to the old tree.
            setSelection(null);
            Node oldNode = rootNode;
            rootNode = newRootNode;
            this.support.firePropertyChange("rootNode", oldNode, newRootNode);
        }
    }

    /**
     * Adds a leaf to the selection and notifies the item listeners
     *
     * @param leaf the leaf to select
     */
    public void addSelection(Leaf leaf) {
        // There is no duplicate check: selecting a leaf that is already selected stores it twice
        // and fires SELECTED again.
        selectedLeaves.addElement(leaf);
        fireItemEvent(new java.awt.event.ItemEvent(this,
                java.awt.event.ItemEvent.ITEM_STATE_CHANGED,
                leaf,
                java.awt.event.ItemEvent.SELECTED));
    }

    /**
     * Removes the leaf from the selection, if selected, and notifies the
     * item listeners
     *
     * @param leaf the leaf to deselect
     */
    public void removeSelection(Leaf leaf) {
        // An event is fired only if the leaf was selected; removeElement drops only its first
        // occurrence.
        if (selectedLeaves.contains(leaf)) {
            selectedLeaves.removeElement(leaf);
            fireItemEvent(new java.awt.event.ItemEvent(this,
                    java.awt.event.ItemEvent.ITEM_STATE_CHANGED,
                    leaf,
                    java.awt.event.ItemEvent.DESELECTED));
        }
    }

    /**
     * Sets the selection: deselects the leaves which are not in
     * <code>objectsToAdd</code> and selects the ones not yet selected.
     * A <code>null</code> array clears the selection.
     *
     * @param objectsToAdd the array of leaves to select
     */
    public void setSelection(Leaf[] objectsToAdd) {
        java.util.Vector objectListToAdd = new java.util.Vector(0);

        Vector oldSelection;
        synchronized (this) {
            // A snapshot is taken because removeSelection changes selectedLeaves during the loops
            // below, which would shift the indices.
            oldSelection = (Vector) selectedLeaves.clone();
        }

        // A null array clears the whole selection, while an empty array also ends with nothing
        // selected, through the loops below.
        if (objectsToAdd == null) {
            for (int i = 0; i < oldSelection.size(); i++) {
                removeSelection(
                        (Leaf) oldSelection.elementAt(i));
            }
            return;
        } else {
            for (int i = 0; i < objectsToAdd.length; i++) {
                objectListToAdd.addElement(objectsToAdd[i]);
            }
        }

        // find the objects to deselect
        for (int i = 0; i < oldSelection.size(); i++) {
            // Leaves present in both the old and the new selection get no event at all.
            if (!objectListToAdd.contains(
                    oldSelection.elementAt(i)))
                removeSelection(
                        (Leaf) oldSelection.elementAt(i));
        }

        // find the objects to add
        for (int i = 0; i < objectListToAdd.size(); i++) {
            // This is checked against the live selection, so a leaf repeated in objectsToAdd is
            // added and announced only once.
            if (!selectedLeaves.contains(
                    objectListToAdd.elementAt(i)))
                addSelection((Leaf) objectListToAdd.elementAt(i));
        }
    }

    /**
     * Returns the array of selected objects in the tree.
     *
     * @return array of objects that composes the whole selection.
     */
    public Leaf[] getSelection() {
        // This always returns a fresh array, of length 0 when nothing is selected and never null.
        Leaf[] objectsInNode = new Leaf[selectedLeaves.size()];
        selectedLeaves.copyInto(objectsInNode);
        return objectsInNode;
    }

    ////////////////////////////////////////////////////////////
    ////////////////     Implementation de ItemSelectable
    //////////////////////////////////////////////

    /**
     * Returns the selected <code>Leaf</code> in the Tree
     */
    @Override
    public Object[] getSelectedObjects() {
        return getSelection();
    }

    /**
     * Fires the new event to all the listeners
     *
     * @invar itemListeners.length > 0 implies
     * forall (i, 0 <= i < itemListeners.length,
     * itemListeners[i].itemStateChanged(evt));
     */
    public void fireItemEvent(java.awt.event.ItemEvent evt) {
        // Listeners are copied under the lock so that a listener may add or remove listeners while
        // it is being notified.
        Vector v = new Vector(0);
        synchronized (this) {
            v = (Vector) itemListeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((java.awt.event.ItemListener) v.elementAt(i)).itemStateChanged(evt);
        }
    }


    /**
     * Add the listener to the internal vector
     *
     * @pre listener != null
     * @post itemListeners.contains(listener)
     */
    public synchronized void addItemListener(java.awt.event.ItemListener listener) {
        itemListeners.addElement(listener);
    }

    /**
     * Remove the listener from the internal vector
     *
     * @pre listener != null
     * @post !itemListeners.contains(listener)
     */
    public synchronized void removeItemListener(java.awt.event.ItemListener listener) {
        itemListeners.removeElement(listener);
    }

    /**
     * This method is called if a node should be    closed
     *
     * @param node the node which should be closed
     */
    public abstract void closeNode(Node node);

    /**
     * This method is called if a node should be    opened
     *
     * @param node the node which should be opened
     */
    public abstract void openNode(Node node);

    /**
     * This method is used to make appear the menu on the popup
     *
     * @param labels the array of String   to put into the popup menu
     */
    public void setContextualLabel(String[] labels) {
        fireContextualMenuEvent(new ContextualMenuEvent(this, labels));
    }

    /**
     * This method is used to make appear the menu on the popup
     *
     * @param contextualMenu the menu which contains all the labels   to add to the menu
     */
    public void setContextualMenuLabel(MenuBarMenu contextualMenu) {
        fireContextualMenuEvent(new ContextualMenuEvent(this, contextualMenu));
    }

    /**
     * Dispatches the event to the listeners according to its type:
     * 0 creation, 1 display, 2 selection
     */
    public void fireContextualMenuEvent(ContextualMenuEvent evt) {
        Vector v = new Vector(0);
        synchronized (this) {
            v = (Vector) contextualMenuListeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            // Event types other than 0, 1 and 2 reach no listener.
            int contextualEventType = evt.getType();
            if (contextualEventType == 0) {
                ((ContextualMenuListener) v.elementAt(i)).contextualMenuCreationAsked(evt);
            } else if (contextualEventType == 1) {
                ((ContextualMenuListener) v.elementAt(i)).contextualMenuDisplayAsked(evt);
            } else if (contextualEventType == 2) {
                ((ContextualMenuListener) v.elementAt(i)).contextualMenuSelected(evt);
            }
        }
    }

    /**
     * Adds the listener to the internal list
     *
     * @pre listener != null
     * @post contextualMenuListeners.contains(listener)
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
        contextualMenuListeners.addElement(listener);
    }

    /**
     * Removes the listener to the internal list
     *
     * @pre listener != null
     * @post !contextualMenuListeners.contains(listener)
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
        contextualMenuListeners.removeElement(listener);
    }

}
