/*
 * Enables or disables the unsubscribe-profile header from pub/sub events. Attaching to the master
 * CATlet registers the listener and starts the header disabled. cleanup unregisters it and relies
 * on that attachment having happened.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

/**
 * Unsubscribe profile header to table view row
 */
public class PubUnsubscribeProfileHeader extends CmdHeader 
implements PubSubEventListener {

	private VPMPubSubCATlet pubSubCATlet;
	
	public PubUnsubscribeProfileHeader() {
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
		// Only action type 2 enables the header. Any other type, such as 0 or 3, disables it.
		if (pEvent.getActionType() == 2)
			setEnabled(true);
		else
			setEnabled(false);		
	}
}
