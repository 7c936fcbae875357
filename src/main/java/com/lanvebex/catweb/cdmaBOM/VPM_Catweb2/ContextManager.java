/*
 * Declares the remote operations of a CORBA object for choosing a working context. There are four
 * list calls that return string arrays, and each has a matching call that returns one "last"
 * value. Every call except getErrorMessage can throw invalidEnvironment.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment;

public interface ContextManager extends org.omg.CORBA.Object {
    public String[] getDatabaseList() throws invalidEnvironment;
	
	public String getLastDatabase() throws invalidEnvironment;
	
	public String[] getProjectList( String database) throws invalidEnvironment;
	
	public String getLastProject() throws invalidEnvironment;
	
	public String[] getEnvironmentList( String project) throws invalidEnvironment;
	
	public String getLastEnvironment() throws invalidEnvironment;
	
	public String[] getObjectList( String environment) throws invalidEnvironment;
	
	public String getLastObject() throws invalidEnvironment;
	
	/**
	 * Declares no exception, unlike the other operations, so it can be called after any of them
	 * has failed.
	 */
	public String[] getErrorMessage();
	Object _deref();
}
