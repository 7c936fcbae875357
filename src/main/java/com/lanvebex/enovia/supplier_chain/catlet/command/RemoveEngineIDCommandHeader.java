package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

import java.util.Hashtable;

/**
Class to handle the Comman Header actions
*/
public class RemoveEngineIDCommandHeader extends CmdHeader implements DecMgrListener {
	private Model[] models		= new Model[1];
	private boolean bEnabled;
/**
Constructor. Disables the command
*/
	public RemoveEngineIDCommandHeader() {
		// The command starts disabled and becomes available only through event 36 from the model
		// or the master CATlet.
		setEnabled(false);
	}
/**
To set the Master catlet
@param masterCATlet Master CAT let object
*/
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);

		((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);

		models[0]=( (SupplierChainCATlet)getMasterCATlet() ).getDecMgrModel();
		if ( models[0]!=null )
			( ( DecMgrModel ) models[0]).addDecMgrListener(this);
	}
/**
To receive notification from model about any changes
@param evt - The DecMgr event object
*/
 	public void decMgrDataChanged( DecMgrEvent evt ) {

    	// Only event 36 is handled; its COMMAND entry chooses the action, and the hashtable must
    	// not be null.
    	if ( evt.getWhatIsChanged()== 36){
			Hashtable htData= evt.getChangedData();
			String sCmd=(String)htData.get("COMMAND");
			if ("ENABLE".equals(sCmd)){
			   setEnabled(true);
			}else if ("INVISIBLE".equals(sCmd)){
			   setVisible(false);
			}else if ("VISIBLE".equals(sCmd)){
			   setVisible(true);
			}else if ("TOGGLE_COMMAND".equals(sCmd)){
			   bEnabled=true;
			   setEnabled(bEnabled);
			}else{
			   bEnabled=isEnabled();
			   setEnabled(false);
			}
		}
    	return;
  	}
}
