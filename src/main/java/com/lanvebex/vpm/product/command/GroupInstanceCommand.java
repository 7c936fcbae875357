package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class GroupInstanceCommand extends Command
{
    protected boolean cmd_status=false;
    
    public GroupInstanceCommand()
    {
	// One slot holds the instance view, which is filled in initialize.
	views = new ViewInterface[1];
    }
    
    /**
    * Implements the initialize method from command
    */
    public void initialize()
    {
	// Retrieve the CATlet
	VpmApplicationCATlet cat = (VpmApplicationCATlet) getMasterCATlet();
	
	// Get the view
	views[0] = cat.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
    }
    
    
    public void start()
    {
	// Each start flips the state, so successive runs alternate between collapse and expand,
	// starting with collapse.
	cmd_status=!cmd_status;
	// Collapse or expand the instances through the view's actions
	if(cmd_status)
	    ((instanceClassView)views[0]).collapseInstance.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Collapse instances"));
	else
	    ((instanceClassView)views[0]).expandInstance.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Expand instances"));
	    
	 // Notify the command manager that the command has completed
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop()
    {
    }
    
    public void cleanup()
    {
    }
    
    public void suspend() 
    {
    }
    
    public void resume()
    {
    }
    
    
    /**
    * Indicate if the command can be removed from the command manager or not.
    * Method invoked by command header when the command is  hidden : remove the 
    * command if return value is true.
    */
    public boolean isDeletable()
    {
	// Never removed when hidden, so the toggle state in cmd_status survives.
	return(false);
    }
    
}
