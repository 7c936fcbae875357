package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * Apply filter passed by user on Subscriptions Table
 * 
 * 
 *
 */
public class InstanceSubApplyTableFilterCommand extends Command
{

	/**
	 * Set by initialize(), so start() relies on initialize() having run first; before that it is
	 * null.
	 */
	private VPMPubSubView view = null;
	public InstanceSubApplyTableFilterCommand()
	{
		// One slot, filled with the master CATlet's view on every initialize() call.
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The cast fails unless the master CATlet's view is a VPMPubSubView.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
    	CommonSupport.showWaitingCursor ();
    	// The filter is applied by firing the "QuerySubInst" action on the view rather than by
    	// this command.
    	view.fireAction("QuerySubInst");
    	// Not in a finally block, so if the query throws, the waiting cursor stays shown.
    	CommonSupport.hideWaitingCursor ();
    	// The success message is shown whatever the query found, since no result is checked.
    	getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage")); 
    	// Signals completion to listeners once the view has finished its work.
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
