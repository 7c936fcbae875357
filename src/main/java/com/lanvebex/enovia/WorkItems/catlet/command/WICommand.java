package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.command.smartlock.SmartLockActionCommand;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
 * <b>WICommand Class</b>
 *
 *
 */
public abstract class WICommand extends Command {

    private Vector _listeners = null;
    private Trace WITrace = Trace.getInstance("ActionTrace");

    /**
     * Constructor
     */
    public WICommand() {
        super();
        // Vector grows one slot at a time from a capacity of one, since usually only the master
        // catlet listens.
        _listeners = new Vector(1, 1);
    }

    /**
     * Runs the command and fires the success event.
     */
    public void start() 
    {
   	    WITrace.println("++++++++++  WICommand:  start ++++++++++", 5);
        doCommand();
        // These commands fire their own event from doCommand
        if (!((this instanceof SearchWICommand) || (this instanceof PromoteWICommand) || (this instanceof TransferWICommand) || (this instanceof SmartLockActionCommand))) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    /**
     * Registers the master catlet as command event listener.
     */
    public void initialize() 
    {
   	    WITrace.println("++++++++++  WICommand:  initialize ++++++++++", 5);

        // The master catlet is cast to WICATlet, so a command hosted by any other catlet type
        // fails here.
        addWICommandEventListener((WICATlet) getMasterCATlet());

    }

    /**
     * Performs the command's action.
     */
    abstract public void doCommand();

    /**
     * This method provides other components with a way to add
     * the given listener to the list of listeners they will notify
     * of data or structure modifications of their internal state.
     */
    public final synchronized void addWICommandEventListener(WICommandEventListener listener) {
    	// Duplicate registrations are ignored, so one listener gets each event once.
    	if(!_listeners.contains(listener))
    		_listeners.addElement(listener);
    }    
    
    /**
     * This method provides other components with a way to remove
     * the given listener.
     */    
    public final synchronized void removeWICommandEventListener(WICommandEventListener listener) {
        _listeners.removeElement(listener);
    }
    
    /**
     * Notifies all the registered listeners of the WICommandEvent
     */
    public void fireWICommandEvent(WICommandEvent event) {
        Vector listeners = null;
        synchronized (WICommand.this) {
            // Listeners are copied under the lock, so a listener may add or remove listeners while
            // being notified without disturbing this loop.
            listeners = (Vector) _listeners.clone();
        }

        for (int i = 0; i < listeners.size(); i++) {
            WICommandEventListener listener = (WICommandEventListener) listeners.elementAt(i);
            listener.wiCommandPerformed(event);
        }
    }

    /**
     * Unregisters the master catlet as command event listener.
     */
    public void cleanup() 
    {
    	WITrace.println("++++++++++  WICommand:  cleanup ++++++++++", 5);
    	removeWICommandEventListener(((WICATlet) getMasterCATlet()));
    }

    /**
     * Stops the command.
     */
    public void stop() 
    {
        WITrace.println("++++++++++  WICommand:  stop ++++++++++", 5);

    }

    /**
     * Does nothing.
     */
    public void stateChanged(ChangeEvent event) {
    }

    /**
     * @return true if it is valid.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Suspends the command.
     */
    public void suspend() 
    {
   	    WITrace.println("++++++++++  WICommand:  suspend ++++++++++", 5);
    }

    /**
     * Resumes the command.
     */
    public void resume() 
    {
   	    WITrace.println("++++++++++  WICommand:  resume ++++++++++", 5);

    }
}
