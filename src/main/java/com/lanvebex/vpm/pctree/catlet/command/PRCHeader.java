package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the menu item in the context menu; valid only for the
 * product root class.
 */
public class PRCHeader extends ProductClassHeader {

    /**
     * Valid at start only when the default product class node is the product root class; a null
     * default product class disables the item.
     */
    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);

	if (defaultPC != null) {
	    if (defaultPC.getNode().Type
		    .equals("ENOVIA_VPMProductRootClass")) {
		setValid(true);
	    } else {
		setValid(false);
	    }
	} else {
	    setValid(false);
	}
    }

    /**
     * Only event type 102 enables the item; every other type disables it.
     */
    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.PRC_SELECTED:
	    setValid(true);
	    break;
	default:
	    setValid(false);
	    break;
	}
    }

}
