package com.lanvebex.vpm.xswing;

import java.util.Vector;

/**
 * Table model whose rows can be found, highlighted and shown in another order.
 */
public interface ItfSortable extends ItfFindable {

    /**
     * Shows the rows in the given order: view row i shows model row permutations[i].
     */
    public void setRowMapping(int[] permutations, Vector keys);

    /**
     * Model row shown at the given view row.
     */
    public int getRowMapping(int row);
}
