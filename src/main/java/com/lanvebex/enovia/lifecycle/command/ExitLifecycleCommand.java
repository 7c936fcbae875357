/*
 * Ends the lifecycle session. The constructor sets up tracing and one model slot and one view
 * slot, which this command never fills. start casts the master CATlet to LifecycleCATlet, calls
 * quit, then fires the end event. Trace lines mark construction, start and stop.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

/**
 * Closes the lifecycle CATlet.
 */
public class ExitLifecycleCommand extends Command
{

    /**
     * This is the same "LifecycleCommand" trace channel that the lifecycle headers in this package
     * use.
     */
    private Trace exitLifecycleCommandTrace;

    public ExitLifecycleCommand()
    {
        exitLifecycleCommandTrace = Trace.getInstance("LifecycleCommand");
        exitLifecycleCommandTrace.println("<<<<<<<<< in ExitLifecycleCommand");
        models = new Model[1];
        views = new ViewInterface[1];
    }

    public void initialize() {}

    public void start()
    {
        exitLifecycleCommandTrace.println("<<<<<<<<<<< Start to run ExitLifecycleCommand");
        // If the master is not a LifecycleCATlet, this cast throws, and neither quit nor the end
        // event runs.
        LifecycleCATlet catlet = (LifecycleCATlet)getMasterCATlet();
        // Quits the master CATlet before firing the end event, so listeners see the command end
        // after the quit.
        catlet.quit();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // The framework asks the command to end through the "stopCommand" property.
        if(event.getPropertyName().equals("stopCommand"))
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void stop()
    {
        exitLifecycleCommandTrace.println("<<<<<<<<<<<< Stop running ExitLifecycleCommand");
    }

    public void stateChanged(ChangeEvent changeevent) {}

    /**
     * Always true, so the framework never treats this command as unavailable.
     */
    public boolean isValid()
    {
        return true;
    }

    public void cleanup() {}

    public void suspend() {}

    public void resume() {}
}
