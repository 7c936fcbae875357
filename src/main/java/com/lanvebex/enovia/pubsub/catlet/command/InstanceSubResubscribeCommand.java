package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Resubscribe Objects Command
 * 
 *
 */
public class InstanceSubResubscribeCommand extends Command {
	
	/**
	 * Filled by initialize(); start() needs initialize() to have run.
	 */
	private VPMPubSubView view = null;

	public InstanceSubResubscribeCommand()
	{
		// One slot, refreshed from the master CATlet at each initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The master CATlet's view must be a VPMPubSubView for this cast.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
        	CommonSupport.showWaitingCursor ();
        	// The "ReSubscribe" action name must match what the view's setCurSubRows accepts.
        	view.setCurSubRows("ReSubscribe", 1);
        	// Not reached if setCurSubRows throws, so the cursor would stay.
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
