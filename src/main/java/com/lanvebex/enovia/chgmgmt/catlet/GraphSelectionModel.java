package com.lanvebex.enovia.chgmgmt.catlet;

import java.util.Vector;

/**
 * A selection model implementation for selection of Graph nodes.
 */
public class GraphSelectionModel
{
    /** Single node selection property. */
    public final static int SINGLE_SELECTION = 1;
    /** Multiple node selection property. */
    public final static int MULTI_SELECTION = 2;

    // Priv. vars
    private Vector selection;
    /**
     * SINGLE_SELECTION or MULTI_SELECTION. Any other value acts as multi selection, because only
     * SINGLE_SELECTION is tested.
     */
    private int mode;

    /**
     * Constructor: Create a new GraphSelectionModel, with selection
     * by default set to MULTI_SELECTION.
     */
    public GraphSelectionModel() {
        this(MULTI_SELECTION);
    }
    /**
     * Constructor: Create a new GraphSelectionModel with the given
     * selection mode.
     */
    public GraphSelectionModel(int mode) {
        this.mode = mode;

        // Create vector for list of selected items.
        selection = new Vector(2);
    }
    /**
     * Set the selection mode for this model.
     */
    public void setSelectionode(int mode) {
        // If new == old, NOP.
        if (this.mode == mode)
            return;

        // Set new mode.
        this.mode = mode;

        // Clear old list.
        clearSelection();
    }
    /**
     * This clears the current selection list.
     */
    public void clearSelection() {
        selection.removeAllElements();
    }
    /**
     * Return whether a given Object is in the list of currently
     * selected objects or not.
     */
    public boolean isSelected(Object ob) {
        // Matching uses equals, so for GraphNode any node with the same name counts as selected.
        return selection.indexOf(ob) != -1;
    }
    /**
     * Adds a given object to the selection list.
     * @param ob Object to add.
     */
    public void addSelection(Object ob) {
        // In single mode this replaces the current selection. In multi mode duplicates are not
        // checked, so the same object can be added twice.
        if (mode == SINGLE_SELECTION)
            setSelection(ob);
        else
            selection.addElement(ob);
    }
    /**
     * Empties the current selection, and selects the given
     * object.
     * @param ob Object to select.
     */
    public void setSelection(Object ob) {
        clearSelection();
        selection.addElement(ob);
    }
    /**
     * Remove the specified object from the current selection.
     */
    public void removeSelection(Object ob) {
        // Removes only the first matching entry.
        selection.removeElement(ob);
    }
    /**
     * Return a copy of the current selection list.
     */
    public Object[] getSelection() {
        // Returns a new array each time, so changing it does not change the selection.
        Object ret[] = new Object[selection.size()];
        selection.copyInto(ret);
        return ret;
    }
    /**
     * Return the lead (last) selection object. Return null if the current
     * list is empty.
     */
    public Object getLeadSelection() {
        if (selection.size() == 0)
            return null;
        return selection.elementAt(selection.size() - 1);
    }
}
