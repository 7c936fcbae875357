/*
 * Makes its command valid and enabled exactly while the selected tree node has type
 * ENOVIA_AFLAction.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class BookmarkWICommandHeader extends TreeSelectionDependentHeader {

    public void wiTreeNodeSelected(WITreeSelectionEvent e) {
        boolean b = e.getSelectedNode().getType().equals("ENOVIA_AFLAction");
        setEnabled(b);
        setValid(b);
    }

}
