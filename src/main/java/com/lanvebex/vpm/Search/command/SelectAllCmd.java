/*
 * Selects every row of the master's SearchResultView in one step. It then fires an UNSELECTED
 * event at once, so the command finishes instead of staying active.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.view.SearchResultView;

public class SelectAllCmd extends Command {

	public void suspend () {
		// Suspending is handled the same as stopping.
		stop();
	}

	public void resume () {}

	/**
	 * Selects all results.
	 */
	public void start( ) {
		((SearchResultView)getMasterCATlet().getView()).selectAll();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public void stop( ) {

    }
    
    public void cleanup( ) {
    }

    public void initialize( ) {
    }

}
