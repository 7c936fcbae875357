/*
 * Enables or disables the unsubscribe-type header from pub/sub events. Attaching to the master
 * CATlet registers the listener and starts the header disabled. cleanup unregisters it, so it
 * needs that attachment first.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

/**
 * Unsubscribe Type header to table view row
 */
public class PubUnsubscribeTypeHeader extends CmdHeader 
implements PubSubEventListener {

	private VPMPubSubCATlet pubSubCATlet;
	
	public PubUnsubscribeTypeHeader() {
		super();
	}
	
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		pubSubCATlet = (VPMPubSubCATlet)getMasterCATlet();
		pubSubCATlet.addPubSubEventListener(this);
		setEnabled(false);
	}
	
	public void cleanup() {
		pubSubCATlet.removePubSubEventListener(this);
		super.cleanup();
	}
	
	public void pubSubStateChanged(PubSubEvent pEvent) {
		int actionType = pEvent.getActionType();
		// Action types 3 and 1 enable the header. Any other type, such as 0 or 2, disables it.
		if ((actionType == 3) || 
				(actionType == 1)){
			setEnabled(true);
		} else {
			setEnabled(false);
		}	
	}
}
