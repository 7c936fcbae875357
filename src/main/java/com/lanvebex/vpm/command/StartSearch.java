/*
 * Command that opens the search facility: it registers itself as a Hookup publisher when
 * constructed and unregisters in cleanup. Its start method creates a SEARCH action while showing
 * the waiting cursor, then fires a CommandEvent with code 1.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.event.Hookup;

/**
 * This class describes a command to start the Search facility
 */
public class StartSearch extends com.lanvebex.catweb.base.catlet.command.Command
{
    public StartSearch() 
	  {
		  Hookup.getGlobalHookup(); 
		  Hookup.addPublisher(this);
	  }
	  /**
	   * Undoes the constructor's registration, so the publisher does not stay registered after
	   * cleanup.
	   */
	  public void cleanup() 
	  {	Hookup.getGlobalHookup();
	  		Hookup.removePublisher(this);
	  		
	  	}
	  public void initialize() {}
	  public void resume() {}
	  public void start()
	  {
	    com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
	    com.lanvebex.catweb.base.util.CommonSupport.createActionwithType("SEARCH");
	    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
        fireCommandEvent (new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 1));
	  }
	  public void stop() {}
	  public void suspend() {}
}
