/*
 * Adds a new state through the graphical submodel and then deselects itself, so each run makes one
 * addition and ends. initialize must run before start, since start calls the submodel that
 * initialize stores.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

/**
 * Command responsible for adding a new state
 *
 */
public class CreateStateCommand extends Command {
    
    /**
     * Assigned in initialize. If the lookup throws, it remains null.
     */
    protected LifecycleGraphicalSubModel submodel_;
    
    public CreateStateCommand() {
        // Each array holds one empty slot.
        models = new Model[1];
        views = new ViewInterface[1];
    }
    
    public void initialize() {
        
        Class targetClass = null;
        try {
            targetClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
            submodel_ = (LifecycleGraphicalSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(targetClass);
            // Printed only after the lookup and cast succeed, because an exception skips this
            // line.
            System.out.println("Inside CreateStateCommand");
        } catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }
    
    /**
     * Adds the state, then fires UNSELECTED so the command ends right after.
     */
    public void start() {
        submodel_.addState();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop() {
    }
    
    public void stateChanged(ChangeEvent arg0) {
        
    }
    
    /**
     * Only a stopCommand property change ends the command. Other names have no effect.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("stopCommand")) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
    
    /**
     * Always true, so this class never reports itself invalid.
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
