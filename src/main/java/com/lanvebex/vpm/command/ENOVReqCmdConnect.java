/*
 * Holds the state common to request commands: the static connector shared across all subclasses,
 * the request to run and the tube type to open. Subclasses supply where the tube is kept and how
 * to connect; connection is judged only by whether getTube returns a non-null tube.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.portalbase.plblight.LightTrace;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATIConnector;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;
import com.lanvebex.vpm.infra.CATSpecRequest;

public abstract class ENOVReqCmdConnect {

    protected static CATIConnector enovConnector_ = null ;

    /**
     * Built by a concrete command's constructor and run by execute; stays null if building fails.
     */
    protected CATSpecRequest cmdRequest_ = null ;

    protected boolean isConnected_ = false ;

    protected String tubeType_ ;

    // Trace object
    protected LightTrace trace_ = LightTrace.getInstance ("RequestCmd") ;

    protected abstract CATITube getTube () ;

    public abstract CATISpecObject execute () ;

    protected abstract void connect () throws ENOVReqException ;

    protected boolean isConnected () {
        if (getTube () == null) return false ; else return true ; } // isConnected

   	// Lazily creates the shared connector
    protected final CATIConnector initializeConnector () throws CATSpecException {
        if (enovConnector_ ==  null) {enovConnector_ =
            (CATIConnector) CATConnector.createConnector (CATSession.createSession ()) ;}
        return enovConnector_ ; } // initializeConnector

    /**
     * Unlike the override in ENOVReqCmdBase, this does not connect first, so the tube must already
     * be open. Failures are traced and null is returned.
     */
    public CATISpecObject getObject (String typeObject, String name) {
		CATISpecObject request =  null ;
		CATISpecObject specObject =  null ;
		CATISpecAttrKey requestKey =  null ;
		try {
			request =
				getTube ().getObject (typeObject, name) ;
            requestKey =
               ((CATISpecAttrAccess) request).getAttrKey (
                   "_ObjectOutput") ;
            specObject =
                ((CATISpecAttrAccess) request).getSpecObject (requestKey, 0) ;}
		catch (CATRequestExecutionFailedException exception) {
            trace_.printStackTrace (exception) ; } 
		catch (CATSpecException exception) {
            trace_.printStackTrace (exception) ; } 
        return specObject ;
		} // getObject
    
} // class ENOVReqCmdConnect
