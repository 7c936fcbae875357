/*
 * Enables or disables the add-command entry by listening to two lifecycle submodels. When the
 * master CATlet is set, the header registers with the graphical submodel for selection events and
 * with the gate submodel for gate actions, then applies its current state. Both callbacks rewrite
 * the shared flag and then call setValidation, which turns it into the valid and enabled settings.
 * cleanup removes both registrations and relies on the master CATlet already being set, because
 * the submodels are looked up through it.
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

/** Command header enabling the command for adding a new Command
 *
 */
public class CreateCommandHeader extends CmdHeader
        implements LifecycleComponentSelectionEventListener,
        LifecycleGateActionListener {
    
    /**
     * Holds the header's availability and starts false, so the command stays disabled until an
     * event turns it on.
     */
    private boolean flag = false;

    private Trace trace = Trace.getInstance("LifecycleCommand");
    
    public CreateCommandHeader() {
    }
    
    /**
     * The superclass call comes first because both submodel lookups below cast and query
     * getMasterCATlet(). The final setValidation applies the initial false state.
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
     * Keeps valid and enabled equal: both true when flag is set, both false otherwise. Each
     * outcome is also logged to standard output.
     */
    private void setValidation(){
        System.out.println("validating Add Command");
        if( flag )
        {
               System.out.println("Add Command is available");
            setValid(true);
            setEnabled(true);
        }
        else
        {
               System.out.println("Add Command is not available");
            setValid(false);
            setEnabled(false);
        }
    }
    
    /**
     * Every graph modification type except 3 enables the command, and type 3 disables it. For
     * example, an event with type 1 sets flag to true, and setValidation then enables the header.
     */
    public void lifecycleComponentSelected(LifecycleComponentEvent lce){
    	
      	if(lce.getGraphModificationType() != 3)
      	{
      	  System.out.println("Command is editable, add command should be enabled");
      		  flag = true;
      	}
      	else
      	{
      	    System.out.println("Command is not editable, add command should be disable");
              flag = false;     
      	}
    	setValidation();
    }
    
    /**
     * Checks the event type, not the graph modification type. Type 12 clears flag and 15 sets it.
     * Any other type leaves flag unchanged but still reapplies it.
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
     * Loads the submodel class by name and asks the master CATlet for the submodel of that class.
     * Any exception, including a failed cast, is logged and null is returned.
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
     * Same lookup as for the graphical submodel, applied to the gate submodel.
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
