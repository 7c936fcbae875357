/*
 * Panel tied to a QueryDialog whose preferred size grows to at least its parent's current size, so
 * a layout that honours preferred sizes lets it fill its container.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;

class QueryDialogClosure extends Panel {
    private final QueryDialog dialog;

    QueryDialogClosure(QueryDialog dialog) {
        this.dialog = dialog;
    }

    // grows to fill at least the parent's current size
    public Dimension getPreferredSize() {
        // For each dimension the larger value wins: a natural 100x50 inside a 400x300 parent gives
        // 400x300, and with no parent the natural size is kept.
        Dimension d = super.getPreferredSize();
        Component parent = getParent();
        if (parent != null) {
            Dimension pd = parent.getSize();
            if (pd != null) {
                d.width = Math.max(d.width, pd.width);
                d.height = Math.max(d.height, pd.height);
            }
        }
        return d;
    }
}
