/*
 * Keeps the cut command's header enabled only while the lifecycle tree has a copyable node
 * selected. Once the master CATlet is set, it subscribes to tree events on the CATlet's
 * LifecycleTreeSubModel, and cleanup unsubscribes it. Each event is mapped to flag, which
 * setValidation turns into the valid and enabled states.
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

public class CutLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener {

	/**
	 * Starts false, so the command is disabled until a copyable node is selected.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");

	public CutLifecycleHeader() {}
	
	public void setMasterCATlet(ICATlet cat) {
		super.setMasterCATlet(cat);
		try {
			// This lookup needs the master CATlet set just above. If it fails, the exception is
			// logged and no events will reach this header.
			getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
		} catch (Exception ex) {
			EnovLogger.exception(this,ex,"cannot find class");
		}

		setValidation();
	}

	public void cleanup() {
		try {
			getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
		} catch (Exception ex) {
			EnovLogger.exception(this,ex,"cannot find class");
		}
	}

	// Enables or disables the command according to the flag
	// set by the tree events.
	private void setValidation() {

		trace.println("validating CutLifecycle command",120);

		if (this.flag	) {
			trace.println("CutLifecycle command is available",100);
			setValid(true);
			setEnabled(true);
		} else {
			trace.println("CutLifecycle command is not available",100);
			setValid(false);
			setEnabled(false);
		}
	}

	public void lifecycleTreeActionPerformed(LifecycleTreeEvent ltee) {
		trace.println("trapped tree action event",100);

		// LCYCLE_NOT_SELECTED clears flag, so the command disables once nothing is selected. Other
		// event types leave flag unchanged, and it is re-applied anyway. For example, selecting a
		// copyable node and then a non-copyable one gives enabled, then disabled.
		switch (ltee.getType()) {
		// lifecycle cut
		case LifecycleTreeEvent.LCYCLE_NOT_SELECTED:
			flag = false;
			break;
		// tree selection changed
		case LifecycleTreeEvent.LCYCLE_SELECTED:

			// only the first selected node is considered
			LifecycleNode ln = (LifecycleNode)ltee.getSelections()[0];
			// Cutting is gated on isCopyable, the same test CutLifecycleCommand.start applies
			// before it records the node.
			if (ln.isCopyable()) {
				trace.println("node is isCutable, command should be enabled",90);
				flag = true ;
			}
			
			else {
				trace.println("node is not isCutable, command should be disable",90);
				flag = false ;
			}
			break;
		}
		setValidation();
	}

	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception{

		// The Class is resolved by name at runtime; failures propagate to setMasterCATlet and
		// cleanup, which log them.
		Class smcl = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
		return (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(smcl);
	}
}
