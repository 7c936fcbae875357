/*
 * Keeps the add-command-predicate entry's valid and enabled state in step with lifecycle events.
 * Setting the master CATlet subscribes the header to graph selections on the graphical submodel
 * and to gate actions on the gate submodel, then applies the stored state. Each callback updates
 * one boolean and re-runs setValidation, so the latest relevant event decides availability.
 * cleanup unsubscribes from both submodels through the same lookups, so the master CATlet must
 * still be set when it runs.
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
 * Command header enabling the command for adding a new Command Predicate
 *
 */
public class CreateCommandPredicateCommandHeader extends CmdHeader implements LifecycleComponentSelectionEventListener,LifecycleGateActionListener {

    /**
     * The only state behind availability. It is false until an event sets it, so the entry starts
     * disabled.
     */
    private boolean flag = false;

    private Trace trace = Trace.getInstance("LifecycleCommand");

    public CreateCommandPredicateCommandHeader() {

    }

    /**
     * The super call must precede the lookups, which reach the submodels through
     * getMasterCATlet(). setValidation then disables the header because flag is still false.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().addLifecycleGateActionListener(this);
        setValidation ();

    }

    public void cleanup(){
        getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
        getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
    }

    /**
     * Writes flag into both setValid and setEnabled so the two never differ, and logs the result.
     */
    private void setValidation(){
        System.out.println("validating Add Command Predicate");
        if( flag )
        {
            System.out.println("Add Command Predicate is available");
            setValid(true);
            setEnabled(true);
        }
        else
        {
            System.out.println("Add Command Predicate is not available");
            setValid(false);
            setEnabled(false);
        }
    }

    /**
     * Type 3 turns the entry off and every other graph modification type turns it on. For example,
     * type 0 sets flag to true and the header becomes enabled.
     */
    public void lifecycleComponentSelected(LifecycleComponentEvent lce){

        if(lce.getGraphModificationType() != 3)
        {
            System.out.println("Command is editable, Add Command Predicate should be enabled");
            flag = true;
        }
        else
        {
            System.out.println("Command is not editable, Add Command Predicate should be disable");
            flag = false;
        }
        setValidation();
    }
    
    /**
     * Uses the event type. 12 disables, 15 enables, and other values keep the previous flag,
     * although setValidation is still called.
     */
    public void lifecycleGateActionPerformed(LifecycleComponentEvent lce) {
      	  int cmdStatus = lce.getType();
      	  switch (cmdStatus)
      	  {		
      	  case 12: 
  	     System.out.println("Command is not editable, add command should be disable");
  		 flag = false;
      		break;
      	case 15:	
              System.out.println("Command is editable, add command should be enaable");
      	    flag = true;
      	    break;
      	default:
	    	break;
      	  }
      	  setValidation();
     }


    /**
     * Resolves the class by its fully qualified name and fetches the matching submodel from the
     * master CATlet. On any exception it logs the exception and returns null.
     */
    private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel() {

        LifecycleGraphicalSubModel submodel = null;
        //Get reference to the required submodel
        try {
            Class cls = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
            submodel = (LifecycleGraphicalSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(cls);
        }
        catch (Exception ce) {
            EnovLogger.exception(this, ce, "cannot find class");
        }
        return submodel;
    }

    /**
     * Identical lookup for the gate submodel.
     */
    private LifecycleGateSubModel getLifecycleGateSubModel() {

        LifecycleGateSubModel submodel = null;
        //Get reference to the required submodel
        try {
            Class cls = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
            submodel = (LifecycleGateSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(cls);
        }
        catch (Exception ce) {
            EnovLogger.exception(this, ce, "cannot find class");
        }
        return submodel;
    }
}
