/*
 * A bookmark command that takes its targets from the item instance model's current selection,
 * mapping each selected cell to its XNode in order. An empty selection yields null rather than an
 * empty array, unlike the product component variant.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

public class BookmarkFromPECmd extends BookmarkCmd
{
    protected XNode[] getSelectedXNode() {

        CellTree[] currentSelection = null;
        XNode[]             result = null;

        currentSelection = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getCurrentSelection();

        if (currentSelection.length > 0) {
            result = new XNode[currentSelection.length];
            for (int i = 0; i < currentSelection.length; i++) {
                result[i] = currentSelection[i].getXNode();
            }
        }
        return result;
    }
}//BookmarkFromPECmd
