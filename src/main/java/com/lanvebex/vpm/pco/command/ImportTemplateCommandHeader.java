package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * GCO ImportTemplateCommandHeader class definition
 */
public class ImportTemplateCommandHeader extends CmdHeader implements
		productComponentEventListener {

	/**
	 * Associates the anCATlet given in parameter
	 * 
	 * @param anCATlet
	 *            The CATlet
	 */
	public void setMasterCATlet(ICATlet anCATlet) {
		// Validity is set only after the master CATlet is stored, because the listener
		// registration below reads it back through getMasterCATlet.
		super.setMasterCATlet(anCATlet);
		setValid(true);
		((PCoCATlet) getMasterCATlet()).getProductComponentModel()
				.addProductComponentEventListener(this);
	}

	public void cleanup() {
		super.cleanup();
	}

	/**
	 * Compare the given parameter with the number of selection expected for
	 * this GCO command.
	 * 
	 * @param nNbSelectedElements
	 *            - The number of selected elements.
	 * 
	 * @return boolean - true if @p nNbSelectedElements equal to 1
	 */
	protected boolean isValidForNSelections(int nNbSelectedElements) {
		// Exactly one selected element is required; zero or several make the header invalid.
		if (nNbSelectedElements == 1)
			return true;
		return false;
	}

	/**
	 * Valid the GCO command header according to the current selection or the
	 * selected node (see the isValidForNSelections method) and the node type.
	 * 
	 * @param event
	 *            - The event itself
	 */
	public void productComponentActionPerformed(VpmNodeEvent event) {
		// Events 10 and 20 first recompute validity from the size of the whole current selection.
		// Every other event type leaves validity untouched.
		switch (event.getType()) {
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED: {
			setValid(isValidForNSelections(((PCoCATlet) (getMasterCATlet())).getProductComponentModel()
					.getAllSelection().length));
		}
		default:
			;
		}

		// only the product root class is valid for a node selection
		if (isValid() && event.getType() == VpmNodeEvent.NODE_SELECTED) {
			// This check runs only for event 10, and only if the selection count already passed.
			// It keeps the header valid only when the node is the product root class; a node
			// without data makes it invalid.
			VpmCorbaNode corbaNode = (VpmCorbaNode) (event.getVpmNode());
			if (corbaNode.getNode() != null) {
				if (corbaNode.getNode().Type
						.equals("ENOVIA_VPMProductRootClass"))
					setValid(true);
				else
					setValid(false);
			} else
				setValid(false);
		}
	}
}
