/*
 * Adds a command predicate through the gate submodel and then deselects itself at once, so it acts
 * as a one-shot action. initialize must run before start, since start uses the submodel that
 * initialize stores.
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
 * Command responsible for adding a command predicate
 *
 */
public class CreateCommandPredicateCommand extends Command {
    
    /**
     * Set in initialize and left null if that lookup throws.
     */
    protected LifecycleGateSubModel submodel_;
    
    public CreateCommandPredicateCommand() {
        // Each array gets one slot, which this class leaves empty.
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
     * After the addition, firing UNSELECTED ends the command as soon as its single action is done.
     */
    public void start() {
        submodel_.addCommandPredicate();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop() {
    }
    
    public void stateChanged(ChangeEvent arg0) {
        
    }
    
    /**
     * Only a property change named stopCommand ends the command. All other property names are
     * ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("stopCommand")) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
    
    /**
     * Always true, so this class adds no validity condition of its own.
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
