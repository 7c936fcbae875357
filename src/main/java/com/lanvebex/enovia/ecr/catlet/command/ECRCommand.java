package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
 * Provides an interface for an Enovia Engineering
 * Change Request command.
 */
public abstract class ECRCommand extends Command
{
	
    private Vector _listeners = null;
    private Trace ECRTrace = Trace.getInstance ("ActionTrace");
    /**
     * constructs a new command, 
     * and initiate the listener refs vector
     */
    public ECRCommand()
    {
        // Initial capacity 1 with a growth step of 1, since only a few listeners are expected.
        _listeners = new Vector (1,1);
    }

    /**
     * indicates what to do when the command starts processing.
     */
    public void start ()
    {
		ECRTrace.println ("++++++++++  ECRCommand:  start ++++++++++", 5);

        doCommand ();
		// For these three commands, start() fires no completion event. Each must fire its own when
		// it is done.
		if (!(this instanceof SearchECRCommand) && !(this instanceof PromoteECRCommand) && !(this instanceof TransferECRCommand)) {
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}
    }
    
    /**
     * Initialize the command in the working catlet
     */
	public void initialize() 
	{
		ECRTrace.println ("++++++++++  ECRCommand:  initialize ++++++++++", 5);
		
		// The master catlet registers as a listener here. cleanup() removes it again.
		addECRCommandEventListener ((ECRCATlet)this.getMasterCATlet ());
    }

    /**
     * The actual logic of the command.
     */
    public abstract void doCommand ();

    /**
     * add an object to observe
     */
    public final synchronized void addECRCommandEventListener
	(ECRCommandEventListener l)
	{
        // A listener is added at most once, so repeated initialize() calls do not cause duplicate
        // notifications.
        if (!_listeners.contains(l))
            _listeners.addElement (l);
    }

    /**
    * remove the specified listener from the command beans
    * notification list
    */
    public final synchronized void removeECRCommandEventListener
	(ECRCommandEventListener l)
	{
         _listeners.removeElement (l);
    }

    /**
     * Fire the command event to the catlet listeners.
     */
    public void fireECRCommandEvent (ECRCommandEvent e)
    {
		Vector vec = null;

		// copy vector since this is a live list
		synchronized (this) { vec = (Vector)_listeners.clone (); }

		// notify listeners
		for(int i = 0; i < vec.size (); i++) 
		{
			ECRCommandEventListener l =
			(ECRCommandEventListener)vec.elementAt (i);
            l.wiCommandPerformed (e);
        }
    }

    /**
     * End of the command.  Term any listeners.
     */
	public void cleanup() 
	{
		ECRTrace.println ("++++++++++  ECRCommand:  cleanup ++++++++++", 5);
		
		removeECRCommandEventListener ((ECRCATlet)this.getMasterCATlet ());
	}

	/**
	 * Called when the command stops.
	 */
	public void stop() 
	{
		ECRTrace.println ("++++++++++  ECRCommand:  stop ++++++++++", 5);
	}

     /**
     * Does nothing by default.
     */
    public void stateChanged(ChangeEvent e)
    {
    }

	/**
	 * Determines whether the command is executable.
	 */
	public boolean isValid()
    {
		// Commands are executable by default. Subclasses may restrict this.
		return true;
	}

	/**
	 * Called when the command is suspended.
	 */
	public void suspend() 
	{
		ECRTrace.println ("++++++++++  ECRCommand:  suspend ++++++++++", 5);
		
    }
	/**
	 * Called when the command is resumed.
	 */
	public void resume() 
	{
		ECRTrace.println ("++++++++++  ECRCommand:  resume ++++++++++", 5);
    }
}
