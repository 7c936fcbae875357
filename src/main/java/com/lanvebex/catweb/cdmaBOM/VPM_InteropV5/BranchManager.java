/*
 * Declares the remote operations of a CORBA object reference; extending org.omg.CORBA.Object lets
 * instances be narrowed, marshalled and invoked through the ORB. Both lookups return a
 * BranchWithStatus and may raise InteropV5Exception.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;

public interface BranchManager
    extends org.omg.CORBA.Object {
    
    // ---------------------------------------------------------------------
    // Operations
    // ---------------------------------------------------------------------
    public BranchWithStatus LoadByUuid(NlsString branchUuid, NlsString logicalId) throws  InteropV5Exception ;
    /**
     * The branch identifier arrives here as raw bytes, while LoadByUuid takes it as an NlsString.
     */
    public BranchWithStatus IsValid(LightNode callerRef, byte[] branchUuid, NlsString logicalId) throws  InteropV5Exception ;
    public Object _deref();
    
}
