/*
 * A bookmark command that takes its targets from the product component model's full selection,
 * mapping each selected component to its XNode in the same order. A null selection yields null,
 * and an empty one yields an empty array.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

public class BookmarkFromPCoPECmd extends BookmarkCmd
{
    protected XNode[] getSelectedXNode() {

        productComponent[] selected = null;
        selected = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection();
        XNode[]             result = null;

        if (selected != null) {
            result = new XNode[selected.length];
            for (int i = 0; i < selected.length; i++) {
                result[i] = selected[i].getXNode();
            }
        }
        return result;
    }
}//BookmarkFromPCoPECmd
