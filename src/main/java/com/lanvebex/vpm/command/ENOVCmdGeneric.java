/*
 * Builds a generic command whose request carries the command name as its only added input, so that
 * ENOVReqCmdBase.execute can later run it over the shared tube.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.infra.CATSpecRequest;

public class ENOVCmdGeneric extends ENOVReqCmdBase { 

    /**
     * Creates the request from the start-up found in the local container's session and stores the
     * name under the CmdName attribute at index 0; a CATSpecException is only traced, which can
     * leave cmdRequest_ unset.
     */
    ENOVCmdGeneric (String cmdName) {

	    try {
            
            cmdRequest_ = (CATSpecRequest) CATSpecRequest.createRequest (
                "ENOVCmdGeneric",
                null,
                getLocalContainer (),
                ((CATISessionManagment)getLocalContainer ()).
                    getSession().findStartUp ("ENOVCmdGenericSU",
                        "ENOVCmdGeneric", getLocalContainer ())) ;
            // Input attribute holding the command name
            CATISpecAttrKey cmdNameKey =
                ((CATSpecObject) cmdRequest_.getInputs ()).addAttribute ("CmdName",
                    (byte) 18, (byte) 0,
                    (byte) 4, (byte) 16) ;
            ((CATSpecObject) cmdRequest_.getInputs()).setString (
                cmdNameKey, cmdName, 0) ;
        
		} catch (CATSpecException e) { trace_.printStackTrace (e) ; }
	} // ENOVCmdGeneric

} // class ENOVCmdGeneric
