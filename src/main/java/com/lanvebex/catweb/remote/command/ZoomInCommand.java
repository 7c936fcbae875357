package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.util.Trace;

/**
 * 
 * Zoom In Command.
 *
 */
public class ZoomInCommand extends ViewpointCommand
{
	/**
	 * The actual zoom is left to the listeners of the event fired by runCommand.
	 */
	public ZoomInCommand()
	{
		super();

        models = new Model[1];
        views = new ViewInterface[1];

		// Passes the key "ZoomLabel" as is, not a translated message.
		setStartingLabel(new String("ZoomLabel"));
	}

	public void initialize(){}

	public void start(){}

    /**
     * stops the command; only traces the call.
     */
    public void stop()
	{
        Trace.println("STOP COMMANDE ZOM IN");
    }

    /**
     * cleans up the command; only traces the call.
     */
    public void cleanup()
	{
        Trace.println("CLEANUP COMMANDE ZOM IN");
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

        // Valid only when the connection is up and at least one document is open; with zero
        // documents it returns false.
        if ( ( (RemoteModel3D) models[0]).getScene3DManager().getListOfOpenedDocuments().length == 0)
        {
			return false;
        }
		return true;
    }
}
