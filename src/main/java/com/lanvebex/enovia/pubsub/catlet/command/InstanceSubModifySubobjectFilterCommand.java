package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 *  Modify Subobject Filter Sub Instance Command
 * 
 *
 */
public class InstanceSubModifySubobjectFilterCommand extends Command
{
	/**
	 * Same type value as the plain modify-filter command; only the boolean flag differs.
	 */
	private static final int SUBSCRIPTION_TYPE = 1;

	/**
	 * Null until initialize() runs; start() depends on it being set.
	 */
	private VPMPubSubView view = null;

	public InstanceSubModifySubobjectFilterCommand()
	{
		// Single slot, replaced by the master CATlet's view on every initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // This cast throws if the view is not a VPMPubSubView.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
    	CommonSupport.showWaitingCursor ();
    	// true selects the subobject filter; the plain modify-filter command passes false.
    	view.showPubSubFilterDialog(SUBSCRIPTION_TYPE, true);
    	// The cursor is hidden only on normal return from the dialog call.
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
