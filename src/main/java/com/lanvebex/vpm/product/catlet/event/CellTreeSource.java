package com.lanvebex.vpm.product.catlet.event;

/**
 * Implemented by the sources of a <code>CellTreeEvent</code>.
 */
public interface CellTreeSource {

    //
    //   These methods are used to attach a listener to the cell tree event
    //   source.
    //
    void  addCellTreeListener    (CellTreeListener listener);
    /**
     * Listeners must be removed the same way they were added, or they keep getting events.
     */
    void  removeCellTreeListener (CellTreeListener listener);

    //
    //   Method used to notify all the listeners of an event.
    //
    void fireCellTreeEvent    (CellTreeEvent    evt);

}
