/*
 * Puts the lifecycle selected in the tree into modification mode. initialize stores the master
 * CATlet's lifecycle model in models[0] and looks up the tree submodel. start requires the current
 * node's graph to be in the "Define" status, marks the graph modified and dirty, sets the model's
 * modify flag, and asks the submodel to renew the selection. Every path through start ends with an
 * UNSELECTED event, so the command runs once per activation.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class ModifyLifecycleCommand extends Command
{
    /**
     * Tree submodel set in initialize; start reads the current node and its graph from it.
     */
    protected LifecycleTreeSubModel	submodel_;
	private Trace trace = Trace.getInstance("LifecycleCommand");
    
    public ModifyLifecycleCommand()
    {
	    models = new Model[1];
	    views = new ViewInterface[1];   
    }
    
    public void initialize()
    {
		// Must be filled before start, which casts models[0] to LifecycleModel to set its modify
		// flag.
		models[0] = ((LifecycleCATlet) getMasterCATlet()).getLifecycleModel();
		try
		{
			String className = "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";
			Class c = Class.forName(className);
			submodel_ = (LifecycleTreeSubModel)(((LifecycleCATlet) getMasterCATlet()).getSubModel(c));
		}
		catch (Exception exception)
		{ 
            EnovLogger.exception(this, exception, "Exception while processing initialize");
		}
    }
    
    public void start()
    {
		LifecycleModel lifecycleModel = null;
		
		LifecycleGraph currentGraph = submodel_.getCurNode().getGraph();
		// Any status other than "Define" shows a message and ends the command without touching the
		// graph or the model.
		if (!currentGraph.getStatus().equals("Define"))
		{
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.LifecycleRB.getString("impossibleToModifyLifecycle"));
	        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
		}
		// The graph and the model flag are both set before renewSelection, so anything the
		// submodel does while renewing can already read them.
		currentGraph.makemodified();
		currentGraph.SetDirty(true);
		((LifecycleModel)models[0]).setModifyFlag(true);
		System.out.println("*****Starting ModifyCommand. Flag is set to TRUE");
		submodel_.renewSelection();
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
