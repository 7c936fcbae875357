/*
 * Ties this command header's state to DecMgr events of kind 36 from the supplier chain catlet. It
 * stays disabled until such an event's COMMAND entry says ENABLE or TOGGLE_COMMAND; VISIBLE and
 * INVISIBLE change only visibility, and any other value disables it. Events reach it only after
 * setMasterCATlet has subscribed it to the catlet and its model.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

/**
 * Define a beans called CreatePartnerGroupCommandHeader.
 */
public class CreatePartnerGroupCommandHeader extends CmdHeader implements DecMgrListener{

	private Model[] models;
	private boolean bEnabled;

	// constructor...
	public CreatePartnerGroupCommandHeader(){
		models = new Model[1];
		setEnabled(false);
	}

	/***
	 * Override method in CmdHeader...
	 * to add itself as listener to the SupplierChainCATlet and the DecMgrModel... 
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// Called before the casts below so that getMasterCATlet yields this catlet.
		super.setMasterCATlet(catlet);
		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		if (models[0] != null)
			((DecMgrModel)(Object)models[0]).addDecMgrListener(this);	
	}

	public void decMgrDataChanged(DecMgrEvent event) {
		if (event.getWhatIsChanged() == 36){
			// The cast expects a String under COMMAND; a missing key gives null, and the header is
			// then disabled.
			String command = (String)event.getChangedData().get("COMMAND");
			if ("ENABLE".equals(command))
				setEnabled(true);
			else if ("INVISIBLE".equals(command))
				setVisible(false);
			else if ("VISIBLE".equals(command))
				setVisible(true);
			else if ("TOGGLE_COMMAND".equals(command)){
				bEnabled = true;
				setEnabled(bEnabled);
			}
			else{
				bEnabled = isEnabled();
				setEnabled(false);
			}
		}
	}

}
