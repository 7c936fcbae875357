/*
 * Passes delete notifications from the query model on to the shared WIModel, which is looked up
 * once when the delegator is built.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Model.VPMQueryModelDelegatorInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Class to delegate VQM command like delete.
 */

public class WIVQMDelegatorImpl1 implements VPMQueryModelDelegatorInterface {
   private Trace WIVQMDelTrace = Trace.getInstance("ActionModel");;
	private WIModel wimodel;
/**------------------------------------------------------------------------
 * Constructor.
 *-------------------------------------------------------------------------*/
	public WIVQMDelegatorImpl1(){
	       WIVQMDelTrace.println("++++++++++++WIVQMDelegatorImpl1()++++++++++", 5);
		// Fetched only here, so the shared model must exist before this constructor runs for
		// delete to work.
		wimodel = WIStaticModel.getWIModel();
	}
	
/**------------------------------------------------------------------------
 * Delete method for getting notified when underlying 3DS delete command was
 * executed.
 *-------------------------------------------------------------------------*/
    public boolean delete( XNode [] nodeArray ){
		WIVQMDelTrace.println("++++++++++++WIVQMDelegatorImpl1.delete()++++++++++", 5);
		// Hands the node array to the model unchanged and returns its boolean result.
		return wimodel.deleteActionDerivativeforSrch( nodeArray );
	  }

}
