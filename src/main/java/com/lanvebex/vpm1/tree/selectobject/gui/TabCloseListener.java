/*
 * Receives the index of a tab whose close was requested.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

public interface TabCloseListener {
    public void tabClosed(int index);
}
