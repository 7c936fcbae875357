package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Unsubscribe Objects Command
 * 
 * 
 *
 */
public class InstanceSubUnsubscribeCommand extends Command {
	
	/**
	 * Null until initialize(); start() dereferences it.
	 */
	private VPMPubSubView view = null;

	public InstanceSubUnsubscribeCommand()
	{
		// One slot, updated with the master CATlet's view at every initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // The master CATlet must supply a VPMPubSubView.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
        	CommonSupport.showWaitingCursor ();
        	// "Unsubscribe" is the action name handed to the view's setCurSubRows.
        	view.setCurSubRows("Unsubscribe", 1);
        	// The cursor is reset only if setCurSubRows returns normally.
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
