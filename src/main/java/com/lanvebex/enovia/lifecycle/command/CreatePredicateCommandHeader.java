/*
 * Controls whether the add-predicate entry is valid and enabled, driven by lifecycle events. Once
 * the master CATlet is set, the header listens to the graphical submodel's selections and the gate
 * submodel's actions, then applies its initial disabled state. Each event updates the shared flag
 * and calls setValidation. Unlike the other create headers here, its gate handler reacts to types
 * 11 and 14. cleanup detaches both listeners and depends on the master CATlet still being
 * available for the lookups.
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

/**Command header enabling the command for adding a new Predicate
 *
 */
public class CreatePredicateCommandHeader extends CmdHeader
        implements LifecycleComponentSelectionEventListener,LifecycleGateActionListener {
    
    /**
     * Sole availability state. It starts false, so the entry is disabled until an event enables
     * it.
     */
    private boolean flag = false;

    private Trace trace = Trace.getInstance("LifecycleCommand");
    
    public CreatePredicateCommandHeader() {
    }
    
    /**
     * The master CATlet is stored first so the two submodel lookups can reach it. setValidation
     * then applies the initial false value.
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
     * Sets valid and enabled together from flag, true for both or false for both, and logs which
     * case applied.
     */
    private void setValidation(){
        System.out.println("Validating Add Predicate");
        if( flag )
        {
               System.out.println("Add Predicate is available");
            setValid(true);
            setEnabled(true);
        }
        else
        {
               System.out.println("Add Predicate is not available");
            setValid(false);
            setEnabled(false);
        }
    }
    
    /**
     * Graph modification type 3 disables the entry and any other type enables it. For example,
     * type 2 sets flag to true, and setValidation then enables the header.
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
     * Keyed on the event type: 11 disables and 14 enables. Other types leave flag as it was, but
     * setValidation still reapplies it.
     */
    public void lifecycleGateActionPerformed(LifecycleComponentEvent lce) {
    	  int cmdStatus = lce.getType();
    	  switch (cmdStatus)
    	  {		
    	  case 11: 
	  	     System.out.println("Command is not editable, add command should be disable");
	  		 flag = false;
    		break;
    	case 14:	
            System.out.println("Command is editable, add command should be enaable");
    	    flag = true;
    	    break;
    	default:
	    	break;
    	  }
    	  setValidation();
   }
    
    
    /**
     * Loads the graphical submodel class by name and obtains that submodel from the master CATlet.
     * Any exception is logged and null is returned.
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
     * Same name-based lookup for the gate submodel.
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
