/*
 * When started, clears the filter row of the profile component in the master CATlet's
 * VPMPubSubView while a waiting cursor is shown. It then fires UNSELECTED so that the command ends
 * immediately. Only initialize and start do any work.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ProfileClearTableFilterRowCommand extends Command {
	private VPMPubSubView view = null;    
	public ProfileClearTableFilterRowCommand() {                
		this.views = new ViewInterface[1];
	}
	public void initialize() {                
		// The view is fetched here and cast to VPMPubSubView, so start must run after initialize.
		this.views[0] = this.getMasterCATlet().getView();
		view = (VPMPubSubView)this.views[0];
	}
	public void start() {     
		CommonSupport.showWaitingCursor();
		view.clearTableFilterRow(view.getProfileComp());
		CommonSupport.hideWaitingCursor();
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
