package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

/**
 * Clear Sub Instance Table Cell
 * 
 * 
 *
 */
public class InstanceSubClearTableFilterCellCommand extends Command 
{
	/**
	 * Assigned in initialize(); start() throws if it runs before initialize().
	 */
	private VPMPubSubView view = null;
	public InstanceSubClearTableFilterCellCommand()
	{
		// Single view slot, refreshed from the master CATlet on each initialize().
		views = new ViewInterface[1];
	}
    
    /**
     * Initializes the necessary information for command
     */
    public void initialize()
    {
        // at each init, update views reference (useful for dynamic views)
        views[0] = getMasterCATlet().getView();        
        // Requires the master CATlet's view to be a VPMPubSubView, or this cast throws.
        view = (VPMPubSubView) views[0];
    }
 
    /**
     * Start command
     */
    public void start() 
    {
    	CommonSupport.showWaitingCursor ();
    	// Acts only on the instance subscription table component, not on other tables of the view.
    	view.clearTableFilterCell(view.getInstanceSubComp());
    	// The cursor is reset only if the clear returns normally.
    	CommonSupport.hideWaitingCursor ();
    	// Completion event fired after the cell has been cleared.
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
