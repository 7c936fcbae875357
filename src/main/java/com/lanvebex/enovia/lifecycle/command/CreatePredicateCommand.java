/*
 * Adds a predicate through the gate submodel and then deselects itself, so each run performs one
 * addition and ends. initialize has to come before start, because start calls the submodel stored
 * by initialize.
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

/**
 * Command responsible for adding a predicate
 *
 */
public class CreatePredicateCommand extends Command {
    
    /**
     * Resolved in initialize and left null if that throws.
     */
    protected LifecycleGateSubModel submodel_;
    
    public CreatePredicateCommand() {
        // One slot each, left empty by this class.
        models = new Model[1];
        views = new ViewInterface[1];
    }
    
    public void initialize() {
        
        Class targetClass = null;
        try {
            targetClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            submodel_ = (LifecycleGateSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(targetClass);
        } catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }
    
    /**
     * Adds the predicate, then fires UNSELECTED to end the command immediately.
     */
    public void start() {
        submodel_.addPredicate();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop() {
    }
    
    public void stateChanged(ChangeEvent arg0) {
        
    }
    
    /**
     * Ends the command only when the changed property is named stopCommand.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("stopCommand")) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
    
    /**
     * Always true, so validity never blocks this command.
     */
    public boolean isValid() {
        return true;
    }
    
    public void cleanup() {
    }
    
    public void suspend() {
    }
    
    public void resume() {
    }
    
}
