package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

/**
 * Command header valid only when exactly one product component is selected.
 */
public class OpenMultiPCoCommandHeader extends CmdHeader implements productComponentEventListener {
/**
 * Validity starts false in setMasterCATlet and changes only when a product component event
 * arrives.
 */
public OpenMultiPCoCommandHeader() 
{
	super();
}

/** 
 * Called to confirm the specified catlet can be used as a master by this command.
 *
 * @param catlet catlet being confirmed for use as the master.
 */
public void setMasterCATlet(ICATlet catlet) {
	// Invoke method in base class.
	super.setMasterCATlet(catlet); 

	// Assume the command is not valid until model sends its first event.
	setValid(false);

	// Register myself with the model so I'll recieve product component events.
	((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
}

/**
 * Called by command owner to ask command and its behavior to clean themselves up and
 * prepare to be destroyed.
 * Command headers may remove typers, listeners, etc. held on models or views.
 */
public void cleanup() {
	// Invoke method in base class.
	super.cleanup();

	// Unregister myself from the model.
	((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
}

/**
 * Called to confirm the PCo selection is valid for this command.
 *
 * @param nbSelectedItem number of PCo selected.
 */
protected boolean isValidForNSelections(int nbSelectedItem) {
	// Only a selection of exactly one component is valid: zero or two or more selected items
	// disable the command.
	return (nbSelectedItem == 1) ? true : false;
}

/**
 * Called by product component model to inform this listener of an action.
 * Method decides what to do based on kind of action perfromed.
 *
 * @param productComponentEvent event informing listener of action performed.
 */
public void productComponentActionPerformed(VpmNodeEvent productComponentEvent) {
	// Check the kind of action that was performed.
	switch (productComponentEvent.getType()) {
		// Event types 10 and 20 both re-evaluate validity from the whole current selection, not
		// from the event contents; every other event type leaves validity unchanged.
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED:
			// Selection changed, update command valid state depending on how
			// many items are selected.
			setValid( isValidForNSelections (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length));
			break;
		default:
			break;
	}
}
}
