package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the "Configuration" menu item in the context menu; valid
 * only for a product root class that is not configured.
 */
public class PRCunconfigHeader extends ProductClassHeader {

    /**
     * This is the inverse of PRCconfigHeader: a product root class that is not configured.
     */
    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	if (defaultPC != null) {
	    if (defaultPC.getNode().Type
		    .equals("ENOVIA_VPMProductRootClass")
		    && !defaultPC.isConfigured()) {
		setValid(true);
	    } else {
		setValid(false);
	    }
	} else {
	    setValid(false);
	}
    }

    /**
     * For type 102 the event node must be a productClass; a configured class disables the item and
     * an unconfigured one enables it.
     */
    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.PRC_SELECTED:
	    if (((productClass) evt.getVpmNode()).isConfigured()) {
		setValid(false);
	    } else {
		setValid(true);
	    }
	    break;
	default:
	    setValid(false);
	    break;
	}
    }

}
