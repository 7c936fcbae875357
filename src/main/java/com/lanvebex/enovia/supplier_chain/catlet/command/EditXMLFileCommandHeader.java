package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;

//
// The EditXMLFileCommandHeader class : this contains the paramters for this command, the models the command 
// will listen to to be enabled or not.
public class EditXMLFileCommandHeader extends CmdHeader implements DecMgrListener
{
		private Model[] models;
		private boolean bEnabled; // we may need to know what to set

	  /**
	   * Starts disabled, and decMgrDataChanged below never changes that.
	   */
	  public EditXMLFileCommandHeader()
	  {
		System.out.println("Inside EditXMLFileCommandHeader's constructor");
		// Creation du tableau de 1 Model
		models = new Model[1];

		// Initialisation du state de la commande a faux
		setEnabled(false);
	  }
	    
	  /**
	   * super must run first, since getMasterCATlet() below reads the value it stores.
	   */
	  public void setMasterCATlet(ICATlet masterCATlet)
	  {
		super.setMasterCATlet(masterCATlet);
		System.out.println("EditXMLFileCommandHeader - Inside setMasterCATlet");
	    // Add myself as listener to MasterCATlet interested in its data modifications.
	    ((SupplierChainCATlet)getMasterCATlet()).addDecMgrListener(this);

		// The model may be null; the header then listens only to the master CATlet.
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
	    // Add myself as listener to Models to initialize and update myself.

		if(models[0] != null) {
			((DecMgrModel)models[0]).addDecMgrListener(this);
	    }
	  }
	    
	  /**
	   * Events are received but ignored, so the enabled state set in the constructor stays as it
	   * is.
	   */
	  public void decMgrDataChanged(DecMgrEvent e)
	  {
	  } // decMgrDataChanged
}
