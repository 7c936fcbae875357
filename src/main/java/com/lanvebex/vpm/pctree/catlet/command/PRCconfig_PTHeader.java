package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Enables / disables the menu item in the context menu for two situations:
 * when the selected node is a configured product root class, and when the
 * selected node is a product type.
 */
public class PRCconfig_PTHeader extends ProductClassHeader {

    /**
     * A product type is valid whether or not it is configured; a product root class is valid only
     * when configured.
     */
    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	if (defaultPC != null) {
	    String nodeType = defaultPC.getNode().Type;

	    if (nodeType.equals("ENOVIA_PRODUCTTYPE")) {
		setValid(true);
	    } else if (nodeType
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

    /**
     * Type 102 follows the configured flag of the event node, which must be a productClass; type
     * 107 always enables the item.
     */
    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.PRC_SELECTED:
	    if (((productClass) evt.getVpmNode()).isConfigured()) {
		setValid(true);
	    } else {
		setValid(false);
	    }
	    break;
	case VpmNodeEvent.PT_SELECTED:
	    setValid(true);
	    break;
	default:
	    setValid(false);
	    break;
	}
    }

}
