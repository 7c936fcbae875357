/*
 * Connects to the EnoviaV5Legacy tube, kept in its own static field apart from the EnoviaV5 tube,
 * yet opened through the same shared connector; subclasses turn arrays of XNode into new arrays
 * through execute.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATConnectionFailureException;
import com.lanvebex.vpm.infra.CATITube;

public abstract class ENOVXReqCmdBase extends ENOVReqCmdConnect {
    
    private static CATITube infraXNodeTube_ = null ;

    ENOVXReqCmdBase () {super () ; tubeType_ = "EnoviaV5Legacy" ; } // ENOVXReqCmdBase

    protected CATITube getTube () {return infraXNodeTube_ ;} // getTube

    // connect  
    protected final void connect () throws ENOVReqException {
        // Opens the tube once; later calls see it through getTube and skip, and both failure kinds
        // become ENOVReqException.
        if (!isConnected ()) {
        try {infraXNodeTube_ = initializeConnector ().connect (tubeType_) ;}
        catch (CATConnectionFailureException connectionFailure) {
            throw new ENOVReqException ("connect :" +
                connectionFailure.getMessage ()) ;}
        catch (CATSpecException connectionFailure) {
            throw new ENOVReqException ("connect :" +
                connectionFailure.getMessage ()) ;}
    }
    } // connect

    public abstract XNode [] execute (XNode [] nodes) ;

} // class ENOVXReqCmdBase
