/*
 * Keeps the create-state command's header enabled only while the lifecycle tree's current
 * selection is modifiable. Once the master CATlet is set, the header registers itself as a tree
 * event listener on the CATlet's LifecycleTreeSubModel and applies the initial state, which is
 * disabled because flag starts false. Each tree event may update flag, and setValidation then
 * re-applies it to the valid and enabled states. cleanup removes the listener.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class CreateStateHeader extends CmdHeader implements
		LifecycleTreeEventListener {

	/**
	 * Last computed availability; false until a modifiable node is selected, so the command starts
	 * disabled.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");

	public CreateStateHeader() {
	}

	public void setMasterCATlet(ICATlet cat) {
		super.setMasterCATlet(cat);
		try {
			// Registration needs the master CATlet, so it must follow super.setMasterCATlet. A
			// failure here is only logged; the header then stays disabled and receives no events.
			getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
		} catch (Exception ex) {
			EnovLogger.exception(this, ex, "cannot find class");
		}

		setValidation();
	}

	public void cleanup() {
		try {
			getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
		} catch (Exception ex) {
			EnovLogger.exception(this, ex, "cannot find class");
		}
	}

	// Enables or disables the command according to the flag
	// set by the tree selection events.
	private void setValidation() {

		trace.println("validating AddState command", 150);

		if (this.flag) {
			trace.println("AddState command is available", 100);
			setValid(true);
			setEnabled(true);
		} else {
			trace.println("AddState command is not available", 100);
			setValid(false);
			setEnabled(false);
		}
	}

	public void lifecycleTreeActionPerformed(LifecycleTreeEvent ltee) {

		// Only LCYCLE_SELECTED changes flag. Any other event type falls through, and setValidation
		// re-applies the previous value. For example, selecting a modifiable node sets flag true
		// and enables the command, and a later event of another type keeps it enabled.
		switch (ltee.getType()) {

		// tree selection changed
		case LifecycleTreeEvent.LCYCLE_SELECTED:

			// only the first selected node is considered
			LifecycleNode ln = (LifecycleNode) ltee.getSelections()[0];
			if (ln.isModifiable()) {
				trace.println("node is modifiable, command should be enabled",
						90);
				this.flag = true;
			} else {
				trace.println(
						"node is not modifiable, command should be disable", 90);
				this.flag = false;
			}
			break;
		}
		setValidation();
	}

	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception {

		// The submodel is looked up by its Class object, which is resolved from the name at
		// runtime. A missing class, or a master that is not a LifecycleCATlet, surfaces as an
		// exception to setMasterCATlet and cleanup, which log it.
		Class smcl = Class
				.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
		return (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet())
				.getSubModel(smcl);
	}

}
