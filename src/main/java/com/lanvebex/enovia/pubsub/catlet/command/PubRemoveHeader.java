/*
 * Keeps a command header's enabled state in step with the pub/sub master CATlet. Attaching it
 * registers it as a pub/sub event listener and starts it disabled. Each event then sets the
 * enabled flag, until cleanup unregisters it.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;

/**
 * Remove objects/states header to table view row
 */
public class PubRemoveHeader extends CmdHeader 
implements PubSubEventListener {

	private VPMPubSubCATlet pubSubCATlet;
	
	public PubRemoveHeader() {
		super();
	}
	
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		// The cast requires the master to be a VPMPubSubCATlet. cleanup reads this field too, so
		// this method must have run before cleanup.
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
		// Every action type except 2 and -1 enables the header. For example, 0 or 3 enables it and
		// 2 disables it.
		if ((actionType != 2) && 
				(actionType != -1)){
			setEnabled(true);
		} else {
			setEnabled(false);
		}	
	}
	
}
