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
 * This class adds a new command to the lifecycle gate.
 **/
public class CreateCommand extends Command {

    /** Default Contructor */
    public CreateCommand() {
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
            // A failed lookup is only logged, leaving submodel_ null so that start throws.
            submodel_ = (LifecycleGateSubModel) ( (LifecycleCATlet) getMasterCATlet()).getSubModel(searchedClass);
        } catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
    }

    /** Run the command.
     * Adds a command to the gate submodel. */
    public void start() {
        // Depends on initialize having run, because submodel_ is set only there.
        submodel_.addCommand();
        // Fired right after the add, so the command ends at once instead of waiting for further
        // input.
        CommandEvent event = new CommandEvent(this, this, CommandEvent.UNSELECTED);
        fireCommandEvent(event);
    }

    /** For property change. */
     public void propertyChange (PropertyChangeEvent  evt ){
        // Throws if the event has no property name, since equals is called on it; any name other
        // than "stopCommand" is ignored.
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
        // Always reports valid; enabling is left to the header.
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
