/*
 * Controls whether the add command condition predicate command is usable, from two event sources:
 * component selections from the graphical submodel and actions from the gate submodel. Both
 * listeners write the same flag and then call setValidation, which sets valid and enabled to that
 * flag. Whichever event arrives last decides the state. The flag starts false, so the command is
 * disabled until an event enables it, and cleanup unregisters both listeners.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

/**
 * Header of the add command condition predicate command. It manages the enable
 * disable state of the command depending on the selection and the gate actions.
 **/
public class CreateCommandCondPredicateCommandHeader extends CmdHeader implements LifecycleComponentSelectionEventListener,LifecycleGateActionListener {

    /** Default Contructor */
    public CreateCommandCondPredicateCommandHeader() {

    }

    /** Set Master. */
    public void setMasterCATlet(ICATlet catlet) {
        // Must come before the submodel lookups, which reach the submodels through
        // getMasterCATlet.
        super.setMasterCATlet(catlet);
        getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
	    getLifecycleGateSubModel().addLifecycleGateActionListener(this);
        // Applies the initial flag, which is still false here, so the command starts disabled.
        setValidation();
    }
    
    /** Clean up procedure */
    public void cleanup() {
        // Removes the same two listeners that setMasterCATlet added, from the same submodels.
        getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
    }

    /** to set the visibility status of the command*/
    private void setValidation() {
        System.out.println("validating Add Command Condition Predicate");
        if (flag)
        {
            System.out.println("Add Command Condition Predicate is available");
            setValid(true);
            setEnabled(true);
        }
        else
        {
            System.out.println("Add Command Condition Predicate is not available");
            setValid(false);
            setEnabled(false);
        }
    }

    /** When one or several components of the catlet are selected*/
    public void lifecycleComponentSelected( LifecycleComponentEvent event )
    {
        // Any modification type other than 3 enables the command; only 3 disables it. Example:
        // type 3 sets flag false, so setValidation sets valid and enabled to false. Type 1 sets
        // flag true and enables the command.
        int graphType = event.getGraphModificationType();
        if (graphType != 3)
        {
            System.out.println("Command is editable, Add Command Condition Predicate should be enabled");
            flag = true;
        }
        else
        {
            System.out.println("Command is not editable, Add Command Condition Predicate should be disable");
            flag = false;
        }
        setValidation();
    }

    // Event Listener Methods
    public void lifecycleGateActionPerformed( LifecycleComponentEvent event )
    {
        // Type 12 disables and type 15 enables. Any other type leaves the flag unchanged, yet
        // setValidation still runs and re-applies the current state.
        int graphType = event.getType();
        switch( graphType )
        {
            case 12:
            System.out.println("Command is not editable, add command should be disable");
            flag = false;
            break;
            case 15:
            System.out.println("Command is editable, add command should be enaable");
            flag = true;
            break;
        }
        setValidation();
    }

    //*************** Private methods *******************************************

    /**
    * Get the LifecycleGraphicalSubModel of the CATlet
    * @return the graphical submodel
    */
    private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel() {
        // Does not throw: a failed class lookup or cast is logged, and null is returned.
        java.lang.Class searchedClass = null;
        LifecycleGraphicalSubModel model = null;
        try {
            searchedClass = java.lang.Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
            model = (LifecycleGraphicalSubModel) ( (LifecycleCATlet) getMasterCATlet()).getSubModel(searchedClass);

        } catch (Exception e) {
            EnovLogger.exception(this, e, "cannot find class");
        }
        return model;
    }

    /** Get the LifecycleGateSubModel of the CATlet */
    private LifecycleGateSubModel getLifecycleGateSubModel() {
            // Like the graphical lookup, this logs any failure and returns null instead of
            // throwing.
            Class searchedClass = null;
            LifecycleGateSubModel model = null;
            try {
                searchedClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
                model = (LifecycleGateSubModel) ( (LifecycleCATlet) getMasterCATlet()).getSubModel(searchedClass);
            } catch(Exception e) {
                EnovLogger.exception(this, e, "cannot find class");
            }
            return model;
    }

    /**
     * Shared by both listeners, so a gate action can override the state set by a selection and the
     * reverse.
     */
    private boolean flag = false;
	private Trace trace = Trace.getInstance( "LifecycleCommand" );
}
//EOF
