/*
 * Creates a new lifecycle through the tree submodel and then deselects itself, so running it
 * performs one creation and ends. initialize must be called before start, because start depends on
 * the submodel resolved there.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

/**
 * Command responsible for creating a new Lifecycle.
 *
 */
public class CreateLifecycleCommand extends Command {
    
    /**
     * Filled by initialize and stays null if the lookup fails.
     */
    protected LifecycleTreeSubModel submodel_;
    
    public CreateLifecycleCommand() {
        // Each array has one slot, which this class never fills.
        models = new Model[1];
        views = new ViewInterface[1];
    }
    
    public void initialize() {
        
        Class targetClass = null;
        try {
            targetClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            submodel_ = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(targetClass);
        } catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }
    
    /**
     * Asks the tree submodel to create the lifecycle, then fires UNSELECTED so the command
     * finishes right after that call.
     */
    public void start() {
        
        submodel_.createLifecycle(null,false);
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop() {
    }
    
    public void stateChanged(ChangeEvent arg0) {
        
    }
    
    /**
     * Reacts only to the stopCommand property by firing UNSELECTED. Other property names do
     * nothing.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("stopCommand")) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }
    
    /**
     * Always valid. This class places no condition on when it can run.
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
