package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

//
// The CreateProtocolCommandHeader class : this contains the paramters for this command, the models the command 
// will listen to to be enabled or not.
public class CreateProtocolCommandHeader extends CmdHeader implements DecMgrListener
{
		/**
		 * One slot, holding the master CATlet's DecMgr model once setMasterCATlet has run.
		 */
		private Model[] models = new Model[1];
		private boolean bEnabled; // we may need to know what to set

	  /**
	   * Starts disabled; it becomes enabled only through a matching DecMgr event.
	   */
	  public CreateProtocolCommandHeader()
	  {
		// Initialisation du state de la commande a faux
		setEnabled(false);
	  }
	    
	  public void setMasterCATlet(ICATlet masterCATlet)
	  {
	  	super.setMasterCATlet(masterCATlet);
	    // Add myself as listener to MasterCATlet interested in its data modifications.
	    ((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);

		// The header listens to both the master CATlet and its model, so one change can reach
		// decMgrDataChanged twice.
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
	    // Add myself as listener to Models to initialize and update myself.

		if(models[0] != null) {
			((DecMgrModel)models[0]).addDecMgrListener(this);
	    }
	  }
	    
	  public void decMgrDataChanged(DecMgrEvent e)
	  {
		    // Only change kind 36 is handled; all other events are ignored.
		    if (e.getWhatIsChanged() == 36)
		    {

			  String fromSymbolicName = (String)e.getChangedData().get("COMMAND");

			  if ("ENABLE".equals(fromSymbolicName)) {
				setEnabled(true);
		  	  }
		  	  else if ("INVISIBLE".equals(fromSymbolicName)) {
				setVisible(false);
		  	  }
			  else if ("VISIBLE".equals(fromSymbolicName)) {
				setVisible(true);
			  }
			  else if ("TOGGLE_COMMAND".equals(fromSymbolicName)) {
				// Despite its name, TOGGLE_COMMAND always enables rather than flipping the state.
				bEnabled = true;
				setEnabled(bEnabled);
			  }
			  else {
				// All disabled !
				bEnabled = isEnabled();
				// Any other COMMAND value, including a missing one, disables the command after
				// remembering its previous state.
				setEnabled(false);
			  }
			} // if (e.getWhatIsChanged() ==
	  } // decMgrDataChanged
}
