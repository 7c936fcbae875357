/*
 * Deletes the state selected in the graphical lifecycle view. initialize looks up the graphical
 * submodel from the master CATlet. start asks that submodel for the selected state, deletes it if
 * there is one, and then fires an UNSELECTED event so the command ends after one run.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class DeleteStateCommand extends Command
{
    /**
     * Graphical submodel set in initialize; a failed lookup is only logged.
     */
    protected LifecycleGraphicalSubModel	submodel_;
    
    public DeleteStateCommand()
    {
        // Sized for one model and one view, but this class never assigns either slot and works
        // only through submodel_.
        models = new Model[1];
        views = new ViewInterface[1];
    }
    

    public void initialize()
    {
		try
		{
	        String className = "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel";
            Class c = Class.forName(className);
            submodel_ = (LifecycleGraphicalSubModel)(((LifecycleCATlet) getMasterCATlet()).getSubModel(c));
		}
		catch (Exception exception)
		{
            EnovLogger.exception(this, exception, "Exception while processing initialize");
		}
    }
    

    public void start()
    {
        // With no selected state nothing is deleted, but the command still ends through the
        // UNSELECTED event below.
        LifecycleState ls = submodel_.getSelectedState();
        if (ls != null)
        {
            submodel_.deleteState(ls);
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Only the "stopCommand" property ends the command; other properties are ignored.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if (event.getPropertyName().equals("stopCommand"))
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void stop()
    {
    }

    public void stateChanged(ChangeEvent event)
    {
    }

    public boolean isValid()
    {
        return true;
    }

    public void cleanup() {}
    

    public void suspend() {}
    

    public void resume() {}
}
