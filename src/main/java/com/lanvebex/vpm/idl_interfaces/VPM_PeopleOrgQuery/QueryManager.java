/*
 * Declares the remote factory whose create operation returns a Query reference or raises
 * VPMServerException.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/**
* Generated from IDL interface "QueryManager"
*/

public interface QueryManager extends org.omg.CORBA.Object
{
    public Query create() throws VPMServerException;
    public java.lang.Object _deref();
}
