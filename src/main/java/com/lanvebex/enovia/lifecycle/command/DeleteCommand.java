/*
 * Deletes the current selection by delegating to the CATlet's LifecycleGateSubModel, then ends
 * itself. initialize looks the submodel up and must run before start, which calls it directly. A
 * property change named "stopCommand" also ends the command by firing UNSELECTED.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class DeleteCommand extends Command {
	/**
	 * Set by initialize; it remains null if the lookup fails.
	 */
	protected LifecycleGateSubModel		submodel_;
    
    public DeleteCommand() {
        models = new Model[1];
        views = new ViewInterface[1];
    }

    public void initialize() {
    	try {
    		Class smcl = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
    		this.submodel_ = (LifecycleGateSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(smcl);
        }
    	catch(Exception ex){
    		EnovLogger.exception(this,ex,"Exception while processing initialize");
    	}
    }
    
    public void start() {
        this.submodel_.deleteCommand();        
        // UNSELECTED is fired right after the delete, so the command finishes within a single
        // start call.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Property changes with any other name are ignored.
        if (evt.getPropertyName().equals("stopCommand"))
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public boolean isValid () {
    	return true;
    }
    
    public void stop() {

    }
    
    public void stateChanged (ChangeEvent ce) {
    }
    
    public void cleanup () {
    }
    
    public void suspend() {
    }
    
    public void resume() {
    }
}
