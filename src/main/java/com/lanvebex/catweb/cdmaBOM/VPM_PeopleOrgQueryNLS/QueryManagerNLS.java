/*
 * Remote factory interface whose create returns a QueryNLS or throws NLSVPMServerException.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

public interface QueryManagerNLS extends org.omg.CORBA.Object {
	
	public abstract QueryNLS create() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
	
	Object _deref();	
	} // QueryManagerNLS
