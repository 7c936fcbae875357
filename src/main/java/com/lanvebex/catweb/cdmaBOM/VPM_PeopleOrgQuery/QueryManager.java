/*
 * Remote factory interface whose create returns a Query or throws VPMServerException.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

public interface QueryManager extends org.omg.CORBA.Object {
	
	public abstract Query create() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
	
	Object _deref();	
	} // QueryManager
