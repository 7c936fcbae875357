/*
 * When started, clears the filter cell of the profile component in the master CATlet's
 * VPMPubSubView while a waiting cursor is shown. It then fires UNSELECTED so that the command ends
 * at once. Only initialize and start do any work.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class ProfileClearTableFilterCellCommand extends Command {
	private VPMPubSubView view = null;
	public ProfileClearTableFilterCellCommand() {                
		this.views = new ViewInterface[1];
	}
	public void initialize() {                
		// The view is resolved here rather than in the constructor, so start must not run before
		// initialize.
		this.views[0] = this.getMasterCATlet().getView();
		view = (VPMPubSubView)this.views[0];
	}
	public void start() {  
		CommonSupport.showWaitingCursor();
		view.clearTableFilterCell(view.getProfileComp());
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
