/*
 * Declares a remote lookup, getObjectByUuid, that takes a LightNode and returns an NLSNode or
 * raises NLSoperationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface Classicvpm1_UuidMgrNLS extends org.omg.CORBA.Object
{
    public abstract com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode getObjectByUuid(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode UuidNode)
                            throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled;
    Object _deref();
	
}
