package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;

/**
 * CutCommandHeader - 
 * Header of the cut command; it starts disabled and invalid
 * and listens to the product component model.
 */

public class CutCommandHeader extends CmdHeader implements productComponentEventListener {

	/**
	 * The header starts disabled; nothing in this class enables it again.
	 */
	public CutCommandHeader() {

		/** initially cut is not available */
		super.setEnabled(false);
	}
	/** 
	*  Sets the CA-Tlet that contains this product component command
	*  and registers this header as a listener of its product component model.
	*/
	public void setMasterCATlet(ICATlet catlet) {
		// The parent must store the CA-Tlet first, because the next lines read it back through
		// getMasterCATlet() and cast it to PCoCATlet.
		super.setMasterCATlet(catlet);
		// Validity is reset on every attach, so the command stays invalid until something else
		// marks it valid.
		super.setValid(false);	
		( (PCoCATlet) getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
	}

	/**
	*  Clean up allocated objects contained in the command like subcommands, 
	*/
	public void cleanup() {
		super.cleanup();
	}

	/**
	 * Model events are received but ignored, so the enabled and valid state set above never
	 * changes here.
	 */
	public void productComponentActionPerformed(VpmNodeEvent e) {
	}

	private void processNodeEventObject(VpmNodeEvent e) {
	}
}
