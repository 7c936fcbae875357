package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * The class <code> DisplayVersionHeader </code> is the header class for the
 * "Display Version(s)" command. This class extends ProductClassHeader and
 * applies the corresponding CATWeb CATlet UI Java Bean properties for such menu
 * items
 * 
 */

public class DisplayVersionHeader extends ProductClassHeader {

	/**
	 * private static boolean used to set the version option for R15 mode. By
	 * default, it is set to OFF (FALSE).
	 */
	private static boolean R15_FILTERVERSION = (CommonSupport
			.getParameter("R15_FilterVersion") != null)
			&& CommonSupport.getParameter("R15_FilterVersion")
					.equalsIgnoreCase("TRUE");

	private final String attrValTrue = "TRUE";

	/**
	 * {@inheritDoc}
	 */
	public void setMasterCATlet(ICATlet catGeomVw) {
		super.setMasterCATlet(catGeomVw);
		// The flag is read once when the class loads, and with it off the item stays hidden.
		if (R15_FILTERVERSION == true) {
			setVisible(true);
			if (defaultPC != null) {
				String className = defaultPC.getNode().Type;
				if (className.equals("ENOVIA_CFHANDLER")) {
					setValid(true);
				} else if (((className.equals("ENOVIA_VPMProductSpecification")) || (className
						.equals("ENOVIA_VPMProductSpecification")))
						&& defaultPC.isConfigured()) {
					boolean iscarryOverPS = false;
					iscarryOverPS = isCarryOverPS(defaultPC);
					if (!iscarryOverPS) {
						setValid(true);
					} else {
						setValid(false);
					}
				} else {
					setValid(false);
				}
			} else {
				setValid(false);
			}
		} else {
			setVisible(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void productClassActionPerformed(VpmNodeEvent theEvent) {
		productClass pc = null;
		if (R15_FILTERVERSION == false) {
			return;
		}
		int eventType = theEvent.getType();

		switch (eventType) {
		// Event type 105 always enables the command.
		case 105:
			setValid(true);
			break;
		case 106:
			pc = (productClass) theEvent.getVpmNode();
			if (pc != null) {
				// Unlike the create-version header, there is no editability check; here a
				// specification only needs to not be carry-over.
				if (isCarryOverPS(pc.getCO().PS)) {
					setValid(false);

				} else {
					setValid(true);
				}
			} else {
				setValid(false);
			}

			break;
		default:
			setValid(false);
			break;
		}
	}

	/**
	 * Tells whether the given product specification is a carry-over one.
	 * A null node is treated as carry-over.
	 * 
	 * @param theNode
	 * @return boolean
	 */
	public boolean isCarryOverPS(VpmCorbaNode theNode) {
		boolean iscarryOverPS = false;
		ProductAttribute theAttribute = null;

		// Null counts as carry-over, so a missing specification disables the command.
		if (theNode == null) {
			return true;
		}

		ProductAttribute[] attributes = theNode.getNode().AttributeList;
		// If the attribute repeats, the last match wins; the value must equal "TRUE" exactly.
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].Name.equals("V514_CarryOver"))
				theAttribute = attributes[i];
		}
		if (theAttribute == null) {
			return false;
		} else {
			String value = VpmUtilities.convertAnyToString(theAttribute.Value);
			if (value.equals(attrValTrue)) {
				iscarryOverPS = true;
			}
		}
		return iscarryOverPS;

	}

}
