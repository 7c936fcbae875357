/*
 * Base for commands tied to a dispatcher-backed CATlet; it discards single-model assignment and
 * reads the session token from the master CATlet on each call.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.ICATletPprDispatched;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelPprDispatched;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

public abstract class CommandPprDispatched extends Command{
	protected ModelPprDispatched[] modelsDispatched; 	
	private Model[] models;
	private Model temporaryModel;
	
	/**
	 * Final, so subclasses cannot restore single-model assignment; any model passed here is
	 * dropped.
	 */
	public final void setModel(Model model) {
		//do nothing!
	}
	
	public SessionToken getSessionToken(){
		ICATlet master = this.getMasterCATlet();
		// Yields null when no master is set or the master does not implement ICATletPprDispatched.
		if (master != null && master instanceof ICATletPprDispatched){
			return ((ICATletPprDispatched)master).getSessionToken();
		}
		return null;
	}
	
}
