/*
 * Enables or disables the new-version command by following selections in the lifecycle tree.
 * setMasterCATlet registers this header as a listener on LifecycleTreeSubModel, and cleanup
 * removes it. Each tree event updates flag, and setValidation turns flag into the valid and
 * enabled state. The command therefore starts disabled until a copyable node is selected.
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

public class NewVersionLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener {

	/**
	 * True only while the latest selection event reported a copyable node.
	 */
	private boolean flag = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");

    public NewVersionLifecycleHeader() {
        super();
    }

    public void setMasterCATlet(ICATlet icatlet) {
        super.setMasterCATlet(icatlet);

		try
		{
			// If resolving the submodel fails, the failure is logged and setValidation still runs,
			// leaving the command disabled with no listener attached.
			getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
		}catch (Exception e)
		{
			EnovLogger.exception(this, e, "cannot find class");
		}
		// flag is still false here, so the command begins invalid and disabled.
		setValidation();
    }

	public void cleanup()
	{
		try
		{
			getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
		}catch (Exception e)
		{
			EnovLogger.exception(this, e, "cannot find class");
		}

	}


	private void setValidation()
	{
		 trace.println("validating CopyLifecycle command",120);
		if (flag) {
			trace.println("CopyLifecycle command is available",100);
			setValid(true);
			setEnabled(true);
		} else {
			trace.println("CopyLifecycle command is not available",100);
			setValid(false);
			setEnabled(false);
		}
	}

	public void lifecycleTreeActionPerformed(LifecycleTreeEvent lifecycletreeevent)
	{
		trace.println("trapped tree action event",100);
		switch(lifecycletreeevent.getType())
		{
			case LifecycleTreeEvent.LCYCLE_SELECTED :
				// Only the first selected node decides, so a LCYCLE_SELECTED event must carry at
				// least one selection. isCopyable here is the same test start applies before
				// copying.
				if (((LifecycleNode)lifecycletreeevent.getSelections()[0]).isCopyable())
				{
					trace.println("node is isCopyable, command should be enabled",90);
					flag = true;
				} else {
					trace.println("node is not isCopyable, command should be disable",90);
					flag = false;
				}
				break;

			case LifecycleTreeEvent.LCYCLE_NOT_SELECTED :
				flag = false;
				break;
		}
		// Event types other than these two leave flag unchanged, but the state is still
		// re-applied.
		setValidation();
	}

	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception
	{
		// Class.forName and the casts can throw; both callers catch and log the exception.
		Class lifecycleTreeSubModelClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
		return (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(lifecycleTreeSubModelClass);
	}
}
