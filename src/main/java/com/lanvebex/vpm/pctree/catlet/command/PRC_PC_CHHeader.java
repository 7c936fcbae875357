/*
 * Marks a context-menu item valid when a selection event reports a PRC, PC or CH node, and invalid
 * for every other event type, including unselection.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the menu item in the context menu
 */
public class PRC_PC_CHHeader extends ProductClassHeader {

    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.PRC_SELECTED:
	case VpmNodeEvent.PC_SELECTED:
	case VpmNodeEvent.CH_SELECTED:
	    setValid(true);
	    break;
	default:
	    setValid(false);
	    break;
	}
    }
}
