/*
 * When started, re-runs the profile query on the master CATlet's VPMPubSubView. A waiting cursor
 * is shown while the query runs, a confirmation appears on the status bar, and an UNSELECTED event
 * then ends the command. The stop, cleanup, suspend and resume methods do nothing.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class ProfileApplyTableFilterCommand extends Command {
	private VPMPubSubView view = null;
	public ProfileApplyTableFilterCommand() {                
		this.views = new ViewInterface[1];
	}
	public void initialize() {                
		// The view is still null until this runs, so start depends on initialize having run first.
		this.views[0] = this.getMasterCATlet().getView();
		view = (VPMPubSubView)this.views[0];
	}
	public void start() {    
		CommonSupport.showWaitingCursor();      
		view.fireAction("QueryProfile");       
		CommonSupport.hideWaitingCursor();
		this.getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
		this.fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	public void stop() {
	}
	public void cleanup() {
	}
	public void suspend() {
	}
	public void resume() {
	}
}
