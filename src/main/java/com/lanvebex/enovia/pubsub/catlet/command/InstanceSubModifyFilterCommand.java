package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 *  Modify Filter Sub Instance Command
 * 
 *
 */
public class InstanceSubModifyFilterCommand extends Command
{
	/**
	 * Passed to the filter dialog as its type; the subobject variant passes the same value.
	 */
	private static final int SUBSCRIPTION_TYPE = 1;

	/**
	 * Set by initialize() and dereferenced in start() without a null check.
	 */
	private VPMPubSubView view = null;

	public InstanceSubModifyFilterCommand()
	{
		// One view slot, updated from the master CATlet on every initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The master CATlet's view must be a VPMPubSubView.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
    	CommonSupport.showWaitingCursor ();
    	// false here, where the subobject-filter command passes true, selects the main filter
    	// rather than the subobject filter.
    	view.showPubSubFilterDialog(SUBSCRIPTION_TYPE,false);
    	// Skipped if the dialog call throws, leaving the waiting cursor visible.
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
