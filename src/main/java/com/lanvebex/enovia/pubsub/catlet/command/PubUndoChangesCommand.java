package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Command class that notifies the view to undo the changes.
 */
public class PubUndoChangesCommand extends Command {
	
	private VPMPubSubView view = null ;
	
	public PubUndoChangesCommand() {
		super();
		// One slot, filled in initialize(); start() fails if initialize() has not run.
		this.views = new ViewInterface[1];
	}

	public void initialize() {
		views[0] = getMasterCATlet().getView();
		// The cast assumes the master's view is always a VPMPubSubView.
		view = (VPMPubSubView) views[0];
	}

	public void start() {
		CommonSupport.showWaitingCursor();
		// The string selects the operation the view runs on the current rows and must match what
		// setCurPubRows accepts.
		view.setCurPubRows("Undo") ;
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	public void stop() {
		// Do nothing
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
