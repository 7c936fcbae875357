/*
 * A command header that starts disabled and changes its enabled or visible state when a DecMgr
 * event of type 36 arrives with a "COMMAND" value. setMasterCATlet must be called first, since it
 * registers the header with the master CATlet and, when present, its DecMgrModel.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class RemoveEngineOnPartnerGroupCommandHeader extends CmdHeader implements
		DecMgrListener {
	private Model[] models;

	/**
	 * Set true by TOGGLE_COMMAND, or to the prior enabled state when another status disables the
	 * header.
	 */
	private boolean bEnabled;

	public RemoveEngineOnPartnerGroupCommandHeader() {
		models = new Model[1];
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		((SupplierChainCATlet) getMasterCATlet()).addDecMgrListener(this);

		models[0] = ((SupplierChainCATlet) getMasterCATlet())
				.getDecMgrModel();
		// Without a model the header hears only the master CATlet's events.
		if (models[0] != null) {
			((DecMgrModel) models[0]).addDecMgrListener(this);
		}
	}

	public void decMgrDataChanged(DecMgrEvent event) {
		int decMgrChangeType = event.getWhatIsChanged();

		// 36: command display state change
		if (decMgrChangeType == 36)
		{
			// ENABLE and TOGGLE_COMMAND both enable; any other status, including a missing key,
			// saves the current state and disables.
			String currentStatus = (String)event.getChangedData().get("COMMAND");
			if ("ENABLE".equals(currentStatus))
			{
				setEnabled(true);
			}
			else if ("INVISIBLE".equals(currentStatus))
			{
				setVisible(false);
			}
			else if ("VISIBLE".equals(currentStatus))
			{
				setVisible(true);
			}
			else if ("TOGGLE_COMMAND".equals(currentStatus))
			{
				bEnabled = true;
				setEnabled(bEnabled);
			}
			else
			{
				bEnabled = this.isEnabled();
				setEnabled(false);
			}
		}
	}
}
