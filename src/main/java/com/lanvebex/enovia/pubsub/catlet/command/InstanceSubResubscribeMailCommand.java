package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Resubscribe Objects with Mail Command
 * 
 *
 */
public class InstanceSubResubscribeMailCommand extends Command {
	
	/**
	 * Null until initialize(); start() assumes it has been set.
	 */
	private VPMPubSubView view = null;

	public InstanceSubResubscribeMailCommand()
	{
		// One view slot, refreshed from the master CATlet on every initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The cast requires a VPMPubSubView from the master CATlet.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
        	CommonSupport.showWaitingCursor ();
        	// Same call as plain resubscribe but with the "ReSubscribeMail" action name; the name
        	// must match the view exactly.
        	view.setCurSubRows("ReSubscribeMail", 1);
        	// Skipped if the call throws, leaving the waiting cursor on.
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
