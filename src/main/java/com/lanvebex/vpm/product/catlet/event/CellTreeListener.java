/*
 * Callback through which a listener receives each CellTreeEvent from a cell tree source.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

/**
 * Listener for the <code>CellTreeEvent</code>.
 */
public interface CellTreeListener extends EventListener {
    void CellTreeActionPerformed (CellTreeEvent    e);
}
