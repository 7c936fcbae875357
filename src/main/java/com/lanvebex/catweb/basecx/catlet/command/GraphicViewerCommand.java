/*
 * Abstract base for commands that work on a remote pixel-image viewer. It keeps one-slot models
 * and views arrays, filled from the master CATlet and the master viewer. Suspend and resume map
 * onto the stop and start methods that subclasses supply.
 */
package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.basecx.catlet.view.RemotePixelImageViewer;

/** GraphicViewerCommand definition */
public abstract class GraphicViewerCommand extends Command {	

//-----------------------------------------------------------------------
// ICATletGeneric instanciation and destruction
//-----------------------------------------------------------------------
	/** Constructor */
	public GraphicViewerCommand() {
		// initializes model and view
		models = new Model[1];
		// One slot each; slot 0 is filled by the setters below.
		views = new ViewInterface[1];		
	}
	
	/** Command Initialization */
	@Override
	public void initialize() {}		 
		
	/** Stopping method */
	@Override
	public void stop()  {} 
                                                 
	/** Suspend method */
	@Override
	public void suspend() {
		stop();
	} 
	
	/** Resume method */
	@Override
	public void resume() {
		start();
	} 

	/** Cleanup method */
	@Override
	public void cleanup() {
	}
	
//-----------------------------------------------------------------------
// Master CATlet and viewer
//-----------------------------------------------------------------------	
	/** Set master CATlet */
	@Override
	public void setMasterCATlet(ICATlet iMasterCATlet) {
		super.setMasterCATlet(iMasterCATlet);
		// Requires a non-null CATlet, whose model goes into slot 0.
		models[0] = iMasterCATlet.getModel();
	}
  
	/** Set master viewer */
	@Override
	public void setMasterViewer(ViewInterface iMasterViewer) {
		super.setMasterViewer(iMasterViewer);
	  if (iMasterViewer instanceof RemotePixelImageViewer)
	   {
	   	// A fresh one-slot array replaces the one made by the constructor.
	   	views = new ViewInterface[1];
	   	views[0] = (RemotePixelImageViewer)iMasterViewer;
	   }
	  else
	    {
	      System.out.println("ERROR: viewer is not a Remote3DPixelImageViewer");
		  // Any other viewer type leaves slot 0 null, so subclass code must check it before use.
		  views[0] = null;
	    }
	}
}
