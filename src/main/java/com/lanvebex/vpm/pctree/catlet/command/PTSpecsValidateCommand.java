/*
 * Runs at once when started, with no dialog: initialize caches the model, the current product
 * class and the master CATlet, and start uses them to call mutExSpecsValidate on the product class
 * node and then ends the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 *  Validates the specs of the current product class through the model
 *  and reports success in the status bar.
 */
public class PTSpecsValidateCommand extends PCEditorCommand {

	private productClass fatherPRC;
    private PCModel pcModel;
	PCEditorCATlet masterCatlet;
    protected Trace  trace = Trace.getInstance("Specs Validation");

    public void initialize(){
        super.initialize();
        pcModel = getPCModel();
        // Taken once here; start needs a product class to be current when it runs.
        fatherPRC = pcModel.getCurrentProductClass();
        masterCatlet = (PCEditorCATlet) getMasterCATlet();
    }

   /**
    *  Code specific au commande
    */
    public void start(){
		
		CommonSupport.showWaitingCursor();
		XNode prcXNode = fatherPRC.getXNode();
      	trace.println("Calling the model's specs Validate");
      	boolean success = pcModel.mutExSpecsValidate(prcXNode);
      	if (success) {
			masterCatlet.updateStatusBar(true, "SBPTValidate", "");
      	}
		// The waiting cursor is hidden whether or not validation succeeded, and stopCmd then ends
		// the command.
		CommonSupport.hideWaitingCursor();
      	stopCmd();
    }
    /**
    * Surcharge du Stop
    */
    public void stop(){
    
    }

}
