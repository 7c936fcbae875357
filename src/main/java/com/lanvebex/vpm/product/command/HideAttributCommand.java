package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class HideAttributCommand extends Command
{
    //This variable is used to know whether the instance view shows only the tree
    protected static boolean cmd_status = false;
    
    public HideAttributCommand()
    {
    views = new ViewInterface[1];
    }
    
    public void initialize()
    {
    // Retrieve the CATlet
    VpmApplicationCATlet cat = (VpmApplicationCATlet) getMasterCATlet();
    
    // Get the view
    views[0] = cat.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
    // Activation mode 0 is set in the framework before any start.
    setActivationMode(Command.EXCLUSIVE_MODE);
    }
    
	public static void setStatus(boolean status){
	    cmd_status = status;
	}
    
    public void start()
    {
	    // Each start toggles between tree-only and tree-with-attributes, starting with tree-only.
	    cmd_status = !cmd_status;
    
	    // Show only the tree or the tree with its attributes
	    ((instanceClassView)views[0]).showOnlyTree(cmd_status);
    
	    // Notify the command manager that the command has completed
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    
    }
    
   	// Overridden method. Unused
	public void stop(){}

	// Overridden method. Unused
    public void cleanup(){}

    // Overridden method. Unused
    public void suspend(){}
	
	// Overridden method. Unused
    public void resume(){}
	
	/**
	 * Kept when hidden, so the toggle state persists.
	 */
	public boolean isDeletable() {return(false);}
}
