/*
 * Declares a remote CORBA interface with one operation, compareConfigs, which takes one NlsXNode,
 * returns one NlsXNode and may throw VPMServerException.
 */
package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

public interface PSConfigComp extends org.omg.CORBA.Object {
    public NlsXNode compareConfigs(NlsXNode arg0) throws VPMServerException;
    public Object _deref(); 
}
