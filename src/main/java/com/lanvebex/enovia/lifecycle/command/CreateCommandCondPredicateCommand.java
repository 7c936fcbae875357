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
 *
 * This class adds a new command condition predicate to the lifecycle gate.
 **/
public class CreateCommandCondPredicateCommand extends Command {

    /** Default Contructor */
    public CreateCommandCondPredicateCommand() {
        // Reserves one model slot and one view slot for the command framework.
        super();
        models = new Model[1];
        views = new ViewInterface[1];
    }

    /** Command Initialisation */
    public void initialize() {
        java.lang.Class searchedClass = null;
        try {
            searchedClass = java.lang.Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            // A failed lookup is only logged, so start then throws on the null submodel_.
            submodel_ = (LifecycleGateSubModel) ( (LifecycleCATlet) getMasterCATlet()).getSubModel(searchedClass);
        } catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }

    /** Run the command.
     * Adds a command condition predicate to the gate submodel. */
    public void start() {
        // Needs initialize to have run first, because submodel_ is set only there.
        submodel_.addCommandConditionPredicate();
        // Type 1 event fired straight after the add, so the command does not stay active.
        CommandEvent event = new CommandEvent(this, this, CommandEvent.UNSELECTED);
        fireCommandEvent(event);
    }

    /** For property change. */
     public void propertyChange (PropertyChangeEvent  evt ){
        // Throws if the event has no property name; only "stopCommand" ends the command.
        if(evt.getPropertyName().equals("stopCommand")  ){
            CommandEvent event = new CommandEvent(this, this, CommandEvent.UNSELECTED);
            fireCommandEvent(event);
        }
    }


    /** Stop the command */
    public void stop() {
    }

    /** For state change */
    public void stateChanged(ChangeEvent evt) {

    }

    /** Get visibility of command.
     *  @return returns the visibility attached with the command. */
    public boolean isValid() {
        // Always valid; the header decides whether it is enabled.
        return true;
    }

    /** Clean up procedure */
    public void cleanup() {

    }

    /** Suspend procedure */
    public void suspend() {

    }

    /** Resume procedure */
    public void resume() {

    }

    //-----------  Protected Members -----------------------------------------

    /** the gate submodel */
    protected LifecycleGateSubModel submodel_;

}
//EOF
