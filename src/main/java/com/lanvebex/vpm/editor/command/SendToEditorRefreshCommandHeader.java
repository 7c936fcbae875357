package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class SendToEditorRefreshCommandHeader 
	extends CmdHeader {

   /**
      * Set the master of a catlet.
      * @param masterCATlet the master catlet
      */
	public void setMasterCATlet (ICATlet masterCATlet) {
		// Passes straight to CmdHeader with no extra setup.
		super.setMasterCATlet(masterCATlet);
	}

	/**
	 * Called for initialization
	 */
	public void start() {
		
	}
	    
	/**
	  * Called at the end of the catlet.
	  */
	public void stop() {

	}
	    
	/**
	  * Suspends the header; same as calling stop().
	  */
	public void suspend() {
   		// Stop and start are empty here, so suspend and resume do nothing.
   		stop();
	}
	    
	/**
	   * Resumes the header; same as calling start().
	   */
	public void resume() {
		start();
	}
	    
	/**
	  * Resources cleaning
	  */
	public void cleanup() {
	}
}
