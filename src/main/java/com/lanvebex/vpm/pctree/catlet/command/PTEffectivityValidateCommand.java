/*
 * Checks effectivity for the product class that is current when the command initializes.
 * initialize must run before start because it captures the model, that class and the master
 * CATlet. start shows a wait cursor, validates the class's node through the model, reports success
 * in the status bar, restores the cursor and ends the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * The PTEffectivityValidateCommand allows to check the ProductClass effectivity.
 *                               
 */

public class  PTEffectivityValidateCommand extends PCEditorCommand
{

    private productClass fatherPRC  ;
    private PCModel pcModel=null;
    PCEditorCATlet masterCatlet=null;

    protected Trace trace = Trace.getInstance("Effectivity Validation");

    /**
     * Initialize the command
     */
    public void initialize() {
	    super.initialize();

	    pcModel = getPCModel();
	    // Captured once, so start validates this class even if the current class changes later.
	    fatherPRC  =  pcModel.getCurrentProductClass();


	    masterCatlet = (PCEditorCATlet)getMasterCATlet();

    }

    /**
     * start the command 
     */
    public void start() {
    	
    	CommonSupport.showWaitingCursor();

    	XNode fatherNode = fatherPRC.getXNode();

    	
    	trace.println("Calling the model's effectivity Validate");

    	// A false result leaves the status bar untouched.
    	if (pcModel.effSpecsValidate(fatherNode)) 
    			masterCatlet.updateStatusBar(true, "SBPTValidate", "");

    	CommonSupport.hideWaitingCursor();
    	stopCmd();
    }

    /**
     * Nothing to do at this time
     */
    public void stop() {
    }
}
