/*
 * Controls the context-menu item for product specifications. A PS_SELECTED event stores the
 * specification node of the selected product class and disables the item for carry-over
 * specifications. createCtxMenuRep later picks the menu text from that stored node. Any other
 * event clears the stored node, so the text falls back to the alternate label. Attribute lookups
 * scan the node's attribute list by name.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;

/**
 * Enables / disables the "Product Specifications" menu item in the context menu
 */
public class PSHeader extends ProductClassHeader {
    private final String attrValTrue = "TRUE";
    private static boolean CHANGESTATUS_ENABLED = true;
    private VpmCorbaNode psNode = null;

    public void productClassActionPerformed(VpmNodeEvent evt) {
	switch (evt.getType()) {
	case VpmNodeEvent.PS_SELECTED:
	    productClass pc = (productClass) evt.getVpmNode();
	    // A null node keeps whatever psNode held before, which is null unless the previous event
	    // was also PS_SELECTED.
	    if (pc != null) {
		psNode = pc.getCO().PS;
	    }
	    if (isCarryOverPS(psNode)) {
		setValid(false);
	    } else {
		setValid(true);
	    }
	    break;
	default:
	    setValid(false);
	    psNode = null;
	    break;
	}
    }

    public boolean isCarryOverPS(VpmCorbaNode psNode) {
	if (psNode == null)
	    return false;
	ProductAttribute pattr = null;

	boolean retVal = false;
	ProductAttribute[] nodeAttributes = psNode.getNode().AttributeList;

	// If several attributes share the name, the last one wins; a missing attribute means the
	// specification is not carry-over.
	for (int i = 0; i < nodeAttributes.length; i++) { // looking for
	    // V514_CarryOver
	    if (nodeAttributes[i].Name.equals("V514_CarryOver"))
		pattr = nodeAttributes[i];
	}

	if (pattr == null)
	    return false;
	String attrValue = VpmUtilities.convertAnyToString(pattr.Value);
	// Only the exact, case-sensitive string TRUE counts; for example, true or Y yields false.
	if (attrValue.equals(attrValTrue)) {
	    retVal = true;
	}

	return retVal;
    }

    public boolean isStatusAppOrRel(VpmCorbaNode psNode) {
	if (psNode == null)
	    return false;
	ProductAttribute pattr = null;

	boolean retVal = false;
	System.out.println("Printing the Node being evaluated");
	AppliUtilities.print(psNode.getNode(), "", "");
	ProductAttribute[] nodeAttributes = psNode.getNode().AttributeList;

	for (int i = 0; i < nodeAttributes.length; i++) { // looking for
	    // V_status
	    if (nodeAttributes[i].Name.equals("V_status"))
		pattr = nodeAttributes[i];
	}

	if (pattr == null)
	    return false;
	String attrValue = VpmUtilities.convertAnyToString(pattr.Value);
	// Either the nls_ codes or the plain words count as approved or released.
	if (attrValue.equals("nls_APP") || attrValue.equals("nls_REL")
		|| attrValue.equals("Approved") || attrValue.equals("Released")) {
	    retVal = true;
	}

	return retVal;

    }

    public CmdRep createCtxMenuRep(Container catPanel) {
	CmdRep cmdRep = null;
	if (CHANGESTATUS_ENABLED) {
	    // The alternate label is used when no specification is stored, when
	    // isUpdatableForEditFilter returns a negative value, or when the specification is not
	    // editable.
	    if (psNode == null
		    || VpmModel.isUpdatableForEditFilter(psNode.getXNode()) < 0
		    || !PCModel.IsProdSpecEditable(psNode.getXNode())) {
		cmdRep = super.createCtxMenuRep(catPanel);
		cmdRep
			.setText(ProductClassLanguage
				.getWidgetsString("EditPSTitle.MenuItemAlt"));
	    } else {
		cmdRep = super.createCtxMenuRep(catPanel);
		cmdRep
			.setText(ProductClassLanguage
				.getWidgetsString("EditPSTitle.MenuItem"));
	    }
	} else {
	    cmdRep = super.createCtxMenuRep(catPanel);
	    cmdRep.setText(ProductClassLanguage
		    .getWidgetsString("EditPSTitle.MenuItem"));
	}
	return cmdRep;
    }
}
