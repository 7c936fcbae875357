/*
 * Keeps a context-menu item valid only for product root classes and product classes:
 * setMasterCATlet sets the starting state from the default product class type, and each later
 * selection event overrides it.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the menu item in the context menu
 */
public class PC_PRCHeader extends ProductClassHeader {

    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	// No default product class means invalid; the type comparison is exact and case-sensitive.
	if (defaultPC != null) {
	    // valid only for a product root class or a product class
	    if (defaultPC.getNode().Type.equals(
		    "ENOVIA_VPMProductRootClass")
		    || defaultPC.getNode().Type
			    .equals("ENOVIA_VPMProductClass")) {
		setValid(true);
	    } else {
		setValid(false);
	    }
	} else {
	    setValid(false);
	}
    }

    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.NODE_UNSELECTED:
	case VpmNodeEvent.CV_SELECTED:
	case VpmNodeEvent.CH_SELECTED:
	case VpmNodeEvent.PS_SELECTED:
	case VpmNodeEvent.PT_SELECTED:
	    setValid(false);
	    break;
	case VpmNodeEvent.PRC_SELECTED:
	case VpmNodeEvent.PC_SELECTED:
	    setValid(true);
	    break;
	// Event types not listed leave the current state as it is.
	default:
	    break;
	}
    }
}
