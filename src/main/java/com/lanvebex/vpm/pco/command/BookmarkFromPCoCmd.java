/*
 * Bookmarks the product components currently selected in the catlet's model. getSelectedXNode
 * supplies their XNodes to the inherited bookmark command, and start clears the status bar before
 * handing over to the superclass.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

public class BookmarkFromPCoCmd extends BookmarkCmd {

    public BookmarkFromPCoCmd() {
        super();
    }

    /**
     * Keeps the selection order, one XNode per component; a null selection yields null rather than
     * an empty array.
     */
    protected XNode[] getSelectedXNode() {

        XNode[] selectedNodes     = null;
        productComponent[] selection =
            ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
        
        if (selection != null)
        {    
            selectedNodes = new XNode[selection.length];
            for (int i = 0; i < selection.length; i++)
            	selectedNodes[i] = selection[i].getXNode();
        }
        
        return selectedNodes;
    }
    
    public void start() {
       ((PCoCATlet)getMasterCATlet()).displayStatusBarMessage(" ");     
       super.start();          
    }
}
