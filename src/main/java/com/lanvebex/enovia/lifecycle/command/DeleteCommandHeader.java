/*
 * Enables the gate delete command according to events from two submodels: component selections on
 * the LifecycleGraphicalSubModel and gate actions on the LifecycleGateSubModel. Both listeners
 * write the shared flag and then call setValidation, so whichever event arrives last decides the
 * state. Registration happens in setMasterCATlet, after the CATlet is set, and cleanup removes
 * both listeners. Progress is reported through System.out.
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

public class DeleteCommandHeader extends CmdHeader implements LifecycleComponentSelectionEventListener
																, LifecycleGateActionListener {

	/**
	 * Shared by both listeners. It is false at first, so the command stays disabled until an event
	 * from an editable graph arrives.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");

	public DeleteCommandHeader() {}
	
	// Subscribe to the LifecycleComponentSelectionEvent
	// Subscribe to the LifecycleGateActionEvent
	// Call the setValidation() method
	public void setMasterCATlet(ICATlet cat) {
		super.setMasterCATlet(cat);
		// Both lookups depend on the master CATlet set just above, so these registrations must
		// come after super.setMasterCATlet.
		getLifecycleGraphicalSubModel().addLifecycleComponentSelectionEventListener(this);
		getLifecycleGateSubModel().addLifecycleGateActionListener(this);
		setValidation();
	}

	// Remove the subscribe to the LifecycleComponentSelectionEvent when Master CATlet is cleaning up
	// Remove the subscribe to the LifecycleGateActionEvent when Master CATlet is cleaning up
	public void cleanup() {
		getLifecycleGraphicalSubModel().removeLifecycleComponentSelectionEventListener(this);
		getLifecycleGateSubModel().removeLifecycleGateActionListener(this);
	}

	// The flag is set by lifecycleComponentSelected(LifecycleComponentEvent lsm) & 
	// lifecycleGateActionPerformed(LifecycleComponentEvent lsm)
	private void setValidation() {
		System.out.println( "validating Delete Command");
		if (this.flag) {
			System.out.println("Delete Command is available");
			setValid(true);
			setEnabled(true);
		} else {
			System.out.println("Delete Command is not available");
			setValid(false);
			setEnabled(false);
		}
	}

	// Listener for lifecycle component selections
	public void lifecycleComponentSelected(LifecycleComponentEvent lsm) {
		
		// Modification type 3: the graph is not editable
		if (lsm.getGraphModificationType() != 3) {
			System.out.println("Command is editable, delete command should be enabled");
			this.flag = true ;
		}
		
		else {
			System.out.println("Command is not editable, delete command should be disable");
			this.flag = false ;
		}
		setValidation();
	}


	// Listener for lifecycle gate actions
	public void lifecycleGateActionPerformed(LifecycleComponentEvent lsm) {

		// Modification type 3: the graph is not editable
		if (lsm.getGraphModificationType() != 3){
			// In an editable graph, only these two gate event types change flag: a requested
			// operation definition disables deletion, and a set operation name enables it. Any
			// other type keeps the current flag, which setValidation re-applies.
			switch (lsm.getType()) {
			case LifecycleComponentEvent.OPERATION_DEFINITION_REQUESTED:
				System.out.println("Command is not editable, delete command should be disable");
				this.flag = false ;
				break;
			case LifecycleComponentEvent.OPERATION_NAME_SET:
				System.out.println("Command is editable, delete command should be enaable");
				this.flag = true ;
				break;
			}
		} else {
			System.out.println("Command is not editable, Delete command should be disable");
			this.flag = false ;}
		setValidation();
	}
	
	// Return the CATlet's LifecycleGraphicalSubModel
	private LifecycleGraphicalSubModel getLifecycleGraphicalSubModel() {

		// Returns null when the class lookup or the cast to LifecycleCATlet fails, after logging
		// the exception.
		LifecycleGraphicalSubModel model = null; 
		try {
			Class smcl = Class.forName
			("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel");
			model = (LifecycleGraphicalSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(smcl);
		}
		catch (Exception ex)
		{
			EnovLogger.exception(this,ex,"cannot find class");
		}
		return model;
	}

	// Return the CATlet's LifecycleGateSubModel
	private LifecycleGateSubModel getLifecycleGateSubModel() {

		// This uses the same lookup pattern as above, for the gate submodel, and likewise yields
		// null on failure.
		LifecycleGateSubModel model = null; 
		try {
			Class smcl = Class.forName
			("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel");
			model = (LifecycleGateSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(smcl);
		}
		catch (Exception ex)
		{
			EnovLogger.exception(this,ex,"cannot find class");
		}
		return model;
	}
}
