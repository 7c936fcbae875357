package com.lanvebex.vpm.xswing;

import java.util.Enumeration;

import javax.swing.table.JTableHeader;

/**
* The header of a table with columns.
*/

public class JTreeTableHeader
  extends JTableHeader
{

    private static final String uiClassID = "JTreeTableHeaderUI";

    // the root node of the columns tree
    protected ArboMutableTreeNodeHeader root = null;

    // the model of the previous column tree
    protected ArboTreeModel model = null;

    /**
     * Constructor
     */
    public JTreeTableHeader( AbstractTableModelTRC model ) {
         super( model.getTableColumnModel() );
         root = model.getColumnTree();
         this.setUI(new JTreeTableHeaderUI());
         // Goes through the override, so reordering stays off.
         setReorderingAllowed(false);
    } // JTreeTableHeader

    /** Allow to set column position cannot be done in treetable.
     */
    public void setReorderingAllowed( boolean reorderingAllowed ) {
         // Reordering is forced off whatever the argument, because tree-grouped column headers
         // cannot be moved.
         this.reorderingAllowed = false;
    } // setReorderingAllowed

    /** Allow to set header column margin so when column are correctly moved
     */
    public void setColumnMargin() {
      // Copies the column model's margin into the header tree so grouped headers line up with the
      // columns.
      int colMargin = getColumnModel().getColumnMargin();
      root.setColumnMargin( colMargin );
    } // setColumnMargin

    /**
     * Get a list of the NON LEAF ancestors of the column index.
     * @param i : index of the column
     * @return the list of the non leaf ancestors of the column.
     *         The null value is set if the column is a top level
     *         column.
     */
    public Enumeration getParents(int i) {
        ArboMutableTreeNodeHeader node = null;
        Enumeration parents = null;

        // Returns null when there is no root or no leaf at i; callers must check for it.
        if ( root != null )
          node = root.getLeafAt(i);
        if (node != null)
          parents = node.pathFromAncestorEnumeration(root);
        return parents;
    } // getParents(int)

} // JTreeTableHeader
