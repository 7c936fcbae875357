/*
 * Enables a context-menu item only for a product root class whose isConfigured reports true,
 * checking the default product class when the master CATlet is set and the event's node on each
 * PRC_SELECTED event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the "Configuration" menu item in the context menu; valid
 * only for a configured product root class.
 */
public class PRCconfigHeader extends ProductClassHeader {

    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	if (defaultPC != null) {
	    if (defaultPC.getNode().Type
		    .equals("ENOVIA_VPMProductRootClass")
		    && defaultPC.isConfigured()) {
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
	    // The cast assumes a PRC_SELECTED event carries a productClass node; its configured flag
	    // alone decides validity.
	    if (((productClass) evt.getVpmNode()).isConfigured()) {
		setValid(true);
	    } else {
		setValid(false);
	    }
	    break;
	default:
	    setValid(false);
	    break;
	}
    }

}
