/*
 * Asks the pub/sub view to unsubscribe the selected rows. initialize must run before start: it
 * stores the master CATlet's view in views[0] and casts it to VPMPubSubView. start then calls
 * setCurPubRows with "UnsubscribeInstanceType" under a waiting cursor. After that it fires an
 * UNSELECTED command event.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Command class that notifies the view to unsubscribe selected type(s)/Instance(s) .
 */
public class PubUnsubscribeCommand extends Command {

	private VPMPubSubView view = null;
	
	
	public PubUnsubscribeCommand() {
		super();
		// The view slot stays empty until initialize fills it.
		this.views = new ViewInterface[1];
	}

	public void initialize() {
		views[0] = getMasterCATlet().getView();
		view = (VPMPubSubView) views[0];
	}

	public void start() {
		CommonSupport.showWaitingCursor();
		view.setCurPubRows("UnsubscribeInstanceType") ;
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	public void stop() {
		// do nothing
	}

	public void cleanup() {
	}

	public void suspend() {
		//no model to clean
	}

	public void resume() {
		// no model to restore
	}
}
