package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the menu item in the context menu depending on the
 * product class event type.
 */
public class PCObjectsHeader extends ProductClassHeader {

    /**
     * Only event types 102 to 107 enable the item; every other type disables it, so the item never
     * keeps its earlier state.
     */
    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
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
