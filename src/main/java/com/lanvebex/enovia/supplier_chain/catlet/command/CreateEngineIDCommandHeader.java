/*
 * Keeps this command header's enabled and visible state driven by COMMAND messages from the
 * supplier chain catlet. It starts disabled, subscribes to the catlet and its DecMgrModel in
 * setMasterCATlet, and reacts only to events of kind 36.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

public class CreateEngineIDCommandHeader extends CmdHeader implements DecMgrListener {

	private Model[] models;
	private boolean bEnabled;
	
	// constructor...
	public CreateEngineIDCommandHeader(){
		models = new Model[1];
		setEnabled(false);
	}

	/***
	 * Override method in CmdHeader...
	 * to add itself as listener to the SupplierChainCATlet and the DecMgrModel... 
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// Must run first so getMasterCATlet returns the new catlet; a catlet of another type fails
		// the cast with ClassCastException.
		super.setMasterCATlet(catlet);
		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		// With no model yet, only the catlet subscription is made.
		if (models[0] != null)
			((DecMgrModel)(Object)models[0]).addDecMgrListener(this);
	}
	
	/***
	 *  Implement decMgrDataChanged() method to know when changes occur in the catlet, 
	 *  this method needs to be overriden...
	 */
	public void decMgrDataChanged(DecMgrEvent event) {
		if (event.getWhatIsChanged() == 36){
			String command = (String)event.getChangedData().get("COMMAND");
			// A null or unknown COMMAND falls through to the last branch and disables the header.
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
				// Saves the enabled state as it was just before disabling.
				bEnabled = isEnabled();
				setEnabled(false);
			}
		}	
	}
}
