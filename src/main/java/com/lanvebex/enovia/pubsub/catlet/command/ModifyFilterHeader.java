/*
 * Keeps this command header's enabled state in step with pub/sub events from its master CATlet.
 * Attaching registers it as a listener and disables it, each event then enables it only for action
 * types 10 or 12, and cleanup unregisters it.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

public class ModifyFilterHeader extends CmdHeader implements PubSubEventListener {

	private VPMPubSubCATlet pubSubCATlet;

	public ModifyFilterHeader() {
	}

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		// The master must be a VPMPubSubCATlet, or this cast throws ClassCastException.
		pubSubCATlet = (VPMPubSubCATlet) getMasterCATlet();
		pubSubCATlet.addPubSubEventListener(this);
		setEnabled(false);
	}

	/**
	 * Cleanup Command header
	 */
	public void cleanup() {
		// Needs setMasterCATlet to have run first, since that sets pubSubCATlet.
		pubSubCATlet.removePubSubEventListener(this);
		super.cleanup();
	}

	public void pubSubStateChanged(PubSubEvent event) {
		int evtType = event.getActionType();
		// enabled only for action types 10 and 12
		if ((evtType == 10)
				|| (evtType == 12))
			setEnabled(true);
		else
			setEnabled(false);
	}

}
