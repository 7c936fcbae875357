package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Clear Sub Instance Table Row
 * 
 * 
 *
 */
public class InstanceSubClearTableFilterRowCommand extends Command
{
	/**
	 * Null until initialize() runs, so start() must follow initialize().
	 */
	private VPMPubSubView view = null;
	public InstanceSubClearTableFilterRowCommand()
	{
		// One slot, refreshed with the master CATlet's view at every initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The cast throws unless the master CATlet's view is a VPMPubSubView.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
    	CommonSupport.showWaitingCursor ();
    	// Clears only the filter row of the instance subscription table.
    	view.clearTableFilterRow(view.getInstanceSubComp());
    	// If the clear throws, this line is skipped and the waiting cursor stays.
    	CommonSupport.hideWaitingCursor ();
    	// Listeners are told the command ended once the row is cleared.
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
