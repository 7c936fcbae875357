package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the menu item in the context menu; other event types
 * leave the current state unchanged.
 */
public class PRC_COHeader extends ProductClassHeader {

    /**
     * Types 102 and 104 enable and 20, 103, 105 and 106 disable; any other type, 107 included,
     * keeps the current state.
     */
    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.NODE_UNSELECTED:
	case VpmNodeEvent.PC_SELECTED:
	case VpmNodeEvent.CH_SELECTED:
	case VpmNodeEvent.PS_SELECTED:
	    setValid(false);
	    break;
	case VpmNodeEvent.PRC_SELECTED:
	case VpmNodeEvent.CV_SELECTED:
	    setValid(true);
	    break;
	default:
	    break;
	}
    }

}
