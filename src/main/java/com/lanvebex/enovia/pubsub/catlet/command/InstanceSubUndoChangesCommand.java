package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Undo changes on Subscribed objects
 * 
 * 
 *
 */
public class InstanceSubUndoChangesCommand extends Command
{
	/**
	 * Set by initialize() before start() uses it.
	 */
	private VPMPubSubView view = null;

	public InstanceSubUndoChangesCommand()
	{
		// One slot, refreshed with the master CATlet's view at each initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The cast throws unless the view is a VPMPubSubView.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
    	CommonSupport.showWaitingCursor ();
    	// "Undo" is the action name given to setCurSubRows, alongside the resubscribe and
    	// unsubscribe actions.
    	view.setCurSubRows("Undo", 1);
    	// Only reached if the undo call returns normally.
    	CommonSupport.hideWaitingCursor ();   	
    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }    
    
    /**
     * Stop command
     */
    public void stop()
    {
        
    }
    
    /**
     * clean up command
     */
    public void cleanup()
    {
        
    }
    
  
    /**
     * suspend command
     */
    public void suspend()
    {
        
    }
    
   
    /**
     * resume command
     */
    public void resume()
    {
        
    }
}
