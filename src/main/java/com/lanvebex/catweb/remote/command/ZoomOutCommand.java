package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.remote.model.RemoteModel3D;

/**
 * 
 * Zoom Out Command.
 *
 */
public class ZoomOutCommand extends ViewpointCommand
{

	/**
	 * The actual zoom is left to the listeners of the event fired by runCommand.
	 */
	public ZoomOutCommand()
	{
		super();

        models = new Model[1];
        views = new ViewInterface[1];

		setStartingLabel(new String("ZoomLabel"));
	}

	public void initialize(){}

    public void start(){}
    
    public void stop()
	{
    }

    public void cleanup()
	{
	}

	/**
	 * set the view associated with this command.
	 * @param aNewView
	 */ 
	public void setView( ViewInterface aNewView )
	{
	    // Any ViewInterface is accepted, with no type check.
	    views[0]=aNewView;
	}

	public void runCommand()
	{
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.ONESHOT));
	}

	/**
	 * The command is valid only when connected with at least one opened document.
	 */
	public boolean isValid()
    {
        // models[0] must hold a RemoteModel3D, or this cast throws.
        if (! ( (RemoteModel3D) models[0]).isConnected() )
        {
			return false;
        }

        // The command is disabled when no document is open.
        if ( ( (RemoteModel3D) models[0]).getScene3DManager().getListOfOpenedDocuments().length == 0)
        {
			return false;
        }
		return true;
    }
}
