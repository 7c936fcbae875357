/*
 * Makes a context-menu item valid only for product root classes and product types: the default
 * product class type sets the initial state, and each selection event then recomputes it.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the "Product Type" menu item in the context menu
 */
public class PRC_PTHeader extends ProductClassHeader {

    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	if (defaultPC != null) {
	    String type = defaultPC.getNode().Type;
	    if (type.equals("ENOVIA_VPMProductRootClass")
		    || type.equals("ENOVIA_PRODUCTTYPE")) {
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
	case VpmNodeEvent.PRC_SELECTED:
	case VpmNodeEvent.PT_SELECTED:
	    setValid(true);
	    break;
	// Every event other than PRC_SELECTED and PT_SELECTED disables the item, so no state carries
	// over from an earlier selection.
	default:
	    setValid(false);
	    break;
	}
    }
}
