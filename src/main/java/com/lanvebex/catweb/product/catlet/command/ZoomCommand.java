/*
 * Abstract base for zoom commands that gives models and views one slot each and fills slot 0 from
 * the master CATlet's model and view. stop, cleanup and initialize do nothing, while suspend calls
 * stop and resume calls start.
 */
package com.lanvebex.catweb.product.catlet.command;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

/** 
 * Zoom  in/out Command
 *
 * */


public abstract class ZoomCommand extends Command {
    public ZoomCommand () {
		final int priority=0; 
		models = new Model [priority+1];
		views = new ViewInterface [priority+1];
	}
    
    public void initialize () {
    }
	
	public void stop() {}

	public void suspend() 
	{ 
		stop();
	}

	public void resume() 
	{ 
		start();
	}
	public void cleanup () {}

	public void setMasterCATlet(CATlet aCatlet) {
		super.setMasterCATlet(aCatlet);
		final int priority=0; 
		models[priority] = aCatlet.getModel();
		views[priority] = aCatlet.getView();
		
	}
}
