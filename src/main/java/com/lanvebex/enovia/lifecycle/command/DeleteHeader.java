/*
 * Keeps the lifecycle delete command's header enabled only while the first node selected in the
 * lifecycle tree is copyable. It listens for tree events on the CATlet's LifecycleTreeSubModel
 * from setMasterCATlet until cleanup. It stores each outcome in flag and re-applies it through
 * setValidation after every event.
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

public class DeleteHeader extends CmdHeader implements LifecycleTreeEventListener {

	/**
	 * False initially, so the command stays disabled until a qualifying selection is made.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");

	public DeleteHeader() {}

	public void setMasterCATlet(ICATlet cat) {
		super.setMasterCATlet(cat);
		try {
			// This lookup needs the master CATlet just set. On failure the exception is logged and
			// the header stays disabled.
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
	// set by the tree selection events.
	private void setValidation() {

		trace.println("validating Delete command", 150);

		if (this.flag	) {
			trace.println("Delete command is available", 90);
			setValid(true);
			setEnabled(true);
		} else {
			trace.println("Delete command is not available", 90);
			setValid(false);
			setEnabled(false);
		}
	}

	public void lifecycleTreeActionPerformed(LifecycleTreeEvent ltee) {

		// Only LCYCLE_SELECTED updates flag, and no event type here clears it. After any other
		// event the previous state is kept; for example, the command stays enabled after a
		// copyable node was selected.
		switch (ltee.getType()) {

		// tree selection changed
		case LifecycleTreeEvent.LCYCLE_SELECTED:

			// only the first selected node is considered
			LifecycleNode ln = (LifecycleNode)ltee.getSelections()[0];
			// Deletability is judged with isCopyable, the same test the cut header uses.
			if (ln.isCopyable()) {
				trace.println("node is deletable, command should be enabled",90);
				this.flag = true ;
			} else {
				trace.println("node is not deletable, command should be disable",90);
				this.flag = false ;
			}
			break;
		}
		setValidation();
	}

	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception{
		// The class is resolved by name at runtime; exceptions reach setMasterCATlet and cleanup,
		// which log them.
		Class smcl = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
		return (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(smcl);
	}
}
