/*
 * Enables or disables an unsubscribe header from pub/sub events. Once attached to the master
 * CATlet it listens for those events and starts disabled. cleanup removes the listener, so
 * attachment must come first.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

/**
 * Unsubscribe object header to table view row
 */
public class PubUnsubscribeHeader extends CmdHeader 
implements PubSubEventListener {

	private VPMPubSubCATlet pubSubCATlet;
	
	public PubUnsubscribeHeader() {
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
		// Only action type 3 enables the header. Any other type, such as 0 or 2, disables it.
		if (pEvent.getActionType() == 3)
			setEnabled(true);
		else
			setEnabled(false);		
	}
}
