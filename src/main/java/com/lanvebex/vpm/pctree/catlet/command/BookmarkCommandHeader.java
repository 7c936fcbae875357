package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * A ProductClassHeader that listens to node events in the PCEditorCATlet. 
 */
public class BookmarkCommandHeader extends ProductClassHeader {

    /**
     * This is called when action performed on selection of a node in the tree.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {        
        // Event types 102 to 107 make the bookmark command valid, and any other type makes it
        // invalid.
        switch (event.getType()) {        
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
			setValid(true);
	    break;
	default:
	    setValid(false);
	    break;
        }        
    }
}
