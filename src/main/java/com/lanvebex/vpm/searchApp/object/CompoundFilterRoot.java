package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This specific class is used as root filter for all the specific compound
 * filter used in the search panel.
 */

public class CompoundFilterRoot extends filterTreeNode {

    // Trace command
    protected Trace cmdTrace = null;

    // Component string.
    private final String STR_COMP_NAME = VpmLanguage.VPMGenericSaveRB
            .getString("CompoundFilterRoot");

    // Component Tree title
    private final String STR_COMP_TREE = VpmLanguage.VPMGenericSaveRB
            .getString("CompoundFilterTree");

    // Nodes addition.
    private boolean addChildren = false;

    // Property events.
    private final String STR_ADD_COMP = "Add Compound";

    /**
     * Property name matched in propertyChange for a batch addition; the event's new value must be
     * a Vector of compound names.
     */
    private final String STR_ADD_COMPOUNDS = "Add Compounds";

    /**
     * Property name matched in propertyChange for removal; the event's new value must be a Vector
     * of compound names to delete.
     */
    private final String STR_DEL_COMPOUNDS = "Delete Compounds";

    /**
     * Sized to the compound list in getChildrenFilters but never filled there, so its entries stay
     * null; nodes are added to the tree instead.
     */
    private filterTreeNode[] children;

    // -------------
    // Constructor
    // -------------
    /** The default constructor. */
    public CompoundFilterRoot() {

        cmdTrace = Trace.getInstance("GenericSave");
        cmdTrace.println("CompoundFilterRoot::CompoundFilterRoot", 10);
    }

    // -------------------
    // Private Methods
    // -------------------
    /**
     * Create a Compound Filter.
     * 
     * @param Name
     *            Name of the Compound(s).
     * @return Compound(s) object node.
     */
    private CompoundFilter createCompoundFilter(String Name) {

        CompoundFilter myCompoundFilter = new CompoundFilter(Name);
        myCompoundFilter.setCurrentConfigContext(myCurrentConfigContext);
        return myCompoundFilter;
    }

    /**
     * Cleans up the compound filter children.
     */
    public void cleanup() {

        cmdTrace.println("\t CompoundFilterRoot / cleanup()");
        // Only arrays of two or more entries are walked, so a single-entry array is left alone.
        if (children != null && children.length > 1) {

            for (int i = 0; i < children.length; i++) {

                // Entries of the array may never have been filled.
                if (children[i] == null) {
                    continue;
                }
                cmdTrace.println("\t\t cleanup Compound(" + i + ") : "
                        + children[i].toString());
                children[i].cleanup();
            }
        }
    }

    // ----------------------
    // Public methods
    // ----------------------
    /**
     * Gets the filter or aggregation name.
     * @return The name of the filter or aggregation.
     */
    public String toString() {
        return STR_COMP_NAME;
    }

    /**
     * Loads the compound filters as child nodes, once.
     */
    public void getChildrenFilters() {

        cmdTrace.println("CompoundFilterRoot::getChildrenFilters", 10);

        // Guards a one-time load: after the first call the flag stays true and later calls do
        // nothing, even if the list changes.
        if (!addChildren) {
            addChildren = true;

            CompoundFilterServices cservices = new CompoundFilterServices();
            Vector vComps = cservices.getCompoundFilterList();

            children = new filterTreeNode[vComps.size()];
            for (int i = 0; i < vComps.size(); i++) {
                try {
                    cmdTrace.println("Processing " + vComps.elementAt(i), 10);
                    // A name that makes creation throw NullPointerException is skipped silently
                    // and the loop goes on with the next one.
                    add(createCompoundFilter((String)vComps.elementAt(i)));
                } catch (NullPointerException e) {
                }

            }
        }
    }

    /**
     * Sets the current configuration context for this filter tree node.
     * @param currConfig The current configuration context.
     */
    public void setCurrentConfigContext(VPMCurrentConfigContext currConfig) {
        super.setCurrentConfigContext(currConfig);
    }

    /**
     * Constructs the filter graphic representation.
     * @return The filter graphic representation.
     */
    public Component getFilterRep() {

        cmdTrace.println("CompoundFilterRoot::getFilterRep", 10);

        JPanel myPanel = new JPanel();
        JLabel myLab = new JLabel(STR_COMP_TREE);
        // Returns the label added to the panel, not the panel itself.
        return myPanel.add(myLab);
    }

    /**
     * This method gets called when a bound property is changed.
     * @param evt A PropertyChangeEvent object describing the event source and
     *            the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        cmdTrace.println("CompoundFilterRoot / propertyChange("
                + evt.getPropertyName() + ")");

        // Properties treatments
        if (evt.getPropertyName().equals(STR_ADD_COMP)) { // Create a new
            // Compound

            if (!addChildren) {
                // Lazzy loading of the children.
                getChildrenFilters();
            } else {
                // Create a CompoundFilter from the info recieved via the
                // event new Value
                cmdTrace.println("CompoundFilterRoot / propertyChange("
                        + (String) evt.getNewValue() + ")");
                // The new value must be a String name; any other type throws ClassCastException
                // here.
                CompoundFilter myCompoundFilter = createCompoundFilter((String) evt.getNewValue());
                // The tree model is expected as the user object of the root node; the cast fails
                // if the root holds anything else.
                DefaultTreeModel dTreeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
                // This node as a new child. It needs to be declared to the Jtree
                add(myCompoundFilter);
                int[] index = new int[1];
                // The model must be told of the insertion or the JTree will not show the new node;
                // -1 means the node was not found under this parent and no event is fired.
                index[0] = dTreeModel.getIndexOfChild(this, myCompoundFilter);
                if (index[0]!=-1) dTreeModel.nodesWereInserted(this, index);
            }
        } else if (evt.getPropertyName().equals(STR_ADD_COMPOUNDS)) {

            // On the first event the children are loaded from the service and the event's own
            // values are not used, on the premise that the fresh list already holds them.
            if (!addChildren) {
                // Lazzy loading of the children.
                getChildrenFilters();
            } else {
                // Create a CompoundFilter from the info recieved via the
                // event new Value
                Vector aNewValues = (Vector) evt.getNewValue();
                // Each name is inserted and announced on its own, so the JTree gets one insertion
                // event per compound.
                for (int i = 0; i < aNewValues.size(); i++) {
                    CompoundFilter myCompoundFilter = createCompoundFilter((String) aNewValues.elementAt(i));
                    DefaultTreeModel dTreeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();

                    // This node as a new child. It needs to be declared to the Jtree
                    add(myCompoundFilter);
                    int[] index = new int[1];
                    index[0] = dTreeModel.getIndexOfChild(this, myCompoundFilter);
                    if (index[0]!=-1) dTreeModel.nodesWereInserted(this, index);
                }
            }
        } else if (evt.getPropertyName().equals(STR_DEL_COMPOUNDS)) {

            if (!addChildren) {
                // Lazzy loading of the children.
                getChildrenFilters();
            } else {
                Vector toDelete = (Vector) evt.getNewValue();
                cmdTrace.println(" ==> toDelete = " + toDelete);
                DefaultTreeModel dTreeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
                for (int i=0; i < toDelete.size(); i++) {
                    String compName = (String)toDelete.elementAt(i);
                    // Re-read for each name because a removal shrinks the child list; the break
                    // after a match keeps j from running past the new end.
                    int childCount = getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        DefaultMutableTreeNode tn = (DefaultMutableTreeNode) getChildAt(j);
                        // Matches by display name; only the first child with that name is removed,
                        // so duplicate names need one entry each.
                        if (tn.toString().equals(compName)) {
                            // Removing through the model rather than remove() makes the JTree get
                            // the removal event.
                            dTreeModel.removeNodeFromParent(tn);
                            break;
                        }                    
                    }
                }
            }
        }
    }

    /**
     * Gets whether this tree node is a leaf, ie, a filter at one end of the
     * tree and not an aggregation.
     * @return True if the tree node is a leaf, false if it is not.
     */
    public boolean isLeaf() {
        return false;
    }
}
