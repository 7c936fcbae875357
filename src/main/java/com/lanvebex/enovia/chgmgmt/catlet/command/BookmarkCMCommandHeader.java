/*
 * Enables and validates the bookmark command only while the selected tree node's type is exactly
 * ENOVIA_ECO.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * Bookmark CM command header. 
 */
public class BookmarkCMCommandHeader extends TreeSelectionDependentHeader {

    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
        ECOTreeNode node = e.getSelectedNode();
        // Case-sensitive match; any other type disables it.
        boolean en       = node.getType().equals("ENOVIA_ECO");

        setEnabled(en);
        setValid(en);
    }
}
