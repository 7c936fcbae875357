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
		case VpmNodeEvent.PRC_SELECTED:
		case VpmNodeEvent.PC_SELECTED:
		case VpmNodeEvent.CV_SELECTED:
		case VpmNodeEvent.CH_SELECTED:
		case VpmNodeEvent.PS_SELECTED:
		case VpmNodeEvent.PT_SELECTED:
			setValid(true);
	    break;
	default:
	    setValid(false);
	    break;
        }        
    }
}
