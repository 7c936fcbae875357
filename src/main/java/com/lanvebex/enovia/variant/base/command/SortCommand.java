/*
 * Base for commands that sort tree nodes using filters chosen in a shared sort-filter view.
 * Subclasses supply the sortable types, the tree, and the parent node for a type. buildUI creates
 * the view and model once and later only refreshes their types. okAction reads the filters and the
 * selected type from the view and looks up the parent node for that type. It then applies the
 * filters to a TreeNodeList over that parent through SortFilterManager.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.sorting.EnoviaSortFilterModel;
import com.lanvebex.enovia.variant.base.sorting.SortFilter;
import com.lanvebex.enovia.variant.base.sorting.SortFilterManager;
import com.lanvebex.enovia.variant.base.sorting.SortFilterView;
import com.lanvebex.enovia.variant.base.sorting.TreeNodeList;
import com.lanvebex.enovia.variant.base.sorting.XNodeTreeComparator;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

public abstract class SortCommand extends VariantCommand {

    /**
     * Static, so every SortCommand subclass shares one view and model, and the view is built on
     * the first buildUI call.
     */
    protected static SortFilterView view = null;

    protected static EnoviaSortFilterModel model = null;

    protected abstract String[] getTypes(); 

    protected abstract JTree getTree();

    protected abstract MutableTreeNode getParent(String type);

    public JComponent buildUI() {
        System.out.println("SortCommand: buildUI()");

        String[] types = getTypes();

        if ( view == null )
        {
            System.out.println("SortCommand: view = null");
            model = new EnoviaSortFilterModel(types);
            view = new SortFilterView(model);
            model.setView(view);
        } else {
            System.out.println("SortCommand: view != null");
            // On the reuse path the existing model only receives this subclass's types.
            model.setTypes(types);
        }

        return view;
    }

    public void okAction() throws VariantException
    {
        trace.println("SortCommand::okAction");
        if ( view == null ) {
            System.out.println("ERROR! - view is null");
            return;
        }
        SortFilter[] filters = view.getFilters();
        // A null or empty filter array makes OK return without sorting.
        if ( filters == null || filters.length == 0 ) {
            trace.println("- no filters");
            return;
        }
        trace.println("- num filters = "+filters.length);
        for ( int i=0; i<filters.length; i++ )
            trace.println("- filter["+i+"] = "+filters[i]);

        Object type = view.getType();
        System.out.println("- type = "+type);
        // With no selected type there is no parent to look up, so nothing is sorted.
        if ( type == null )
            return;

        JTree tree = getTree();
        if ( tree == null ) {
            System.out.println("ERROR! - tree is null");
            return;
        }

        MutableTreeNode parent = getParent(type.toString());

        System.out.println("- parent = "+parent);
        if ( parent == null ) {
            return;
        }

        trace.println("- performing sort");
        SortFilterManager.applyFilters(filters, new TreeNodeList(tree, parent), new XNodeTreeComparator());

    }

}
