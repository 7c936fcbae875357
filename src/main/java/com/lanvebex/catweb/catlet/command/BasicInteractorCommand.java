/*
 * Base for commands that drive an interactor inside a CommonView. setView casts the given view to
 * CommonView. checkCommandsValidity and savePreviousLabel both work through that view. runCommand
 * fires a one-shot SELECTED event.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;

public abstract class BasicInteractorCommand extends ViewpointCommand
 {


    protected com.lanvebex.catweb.catlet.view.CommonView             catletView  = null;

	protected BasicInteractor interactor = null;

    public BasicInteractorCommand()
    {
         // Only a one-slot model array is allocated here; the view is kept in catletView instead
         // of a views array.
         models = new Model[ 1 ];
    }

  protected void checkCommandsValidity() 
    {
        // Does nothing until setView has supplied a view.
        if(catletView == null)
            return;
        
           catletView.checkCommandsValidity();
    }

    
    public void initialize() { }
    
    public void stop()
    {    }
    
	public void cleanup() 
    { 
    }


    /**
     * The subclass must have set interactor before calling this. Without a view, null is passed as
     * the label to restore after stopping.
     */
    protected final void savePreviousLabel()
    {
        String previousLabel = null;
        if (catletView!=null)
        {            
            previousLabel = ((ModellerPanel)catletView.getGUI()).getPreviousStatusLabel();	
        }        
        // The view's GUI is cast to ModellerPanel to read its previous status label, so the view
        // must use that panel.
        interactor.setLabelAfterStop(previousLabel);
    }
    
   

	public void setView(ViewInterface vi)
	{
		// vi must be a CommonView, or the cast throws ClassCastException.
		catletView = (CommonView)vi;		
	}

	public void runCommand()
	{
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT));
	}
}
