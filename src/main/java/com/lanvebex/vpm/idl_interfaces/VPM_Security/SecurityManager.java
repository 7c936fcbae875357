/*
 * Declares the remote operations a client calls on a security server object: login, role
 * selection, choosing the current project and environment, and lookups linking basic types, real
 * types, environments and aliases. Every Get and Compute operation hands back its results through
 * holder arguments rather than a return value. Extending org.omg.CORBA.Object is what lets
 * SecurityManagerHelper narrow generic references to this type.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Security;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.StringHolder;

public interface SecurityManager
extends org.omg.CORBA.Object
{
    /**
     * Login details go in through the holder, and besides the int result the call may replace the
     * holder's sequence, so read it back afterwards.
     */
    public int securityLogin (StringSeqHolder loginInfo)
    throws VPMServerException;

    /**
     * The only operation that returns a table directly, as an array of string arrays.
     */
    public String[][] setUserRole (String role)
    throws VPMServerException;

    public void GetListOfProjects (StringSeqHolder projects)
    throws VPMServerException;

    public void SetProject (String project)
    throws VPMServerException;

    public void GetCurrentProject (StringHolder project)
    throws VPMServerException;

    public void GetListOfEnvironments (StringSeqHolder environments)
    throws VPMServerException;

    public void SetEnvironment (String environment)
    throws VPMServerException;

    public void GetCurrentEnvironment (StringHolder environment)
    throws VPMServerException;

    /**
     * Queries of this shape fill two separate holders, names and values, in one call.
     */
    public void GetListOfBasicTypes (StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    public void GetListOfBasicTypesFromEnvironment (String environment, StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    public void GetListOfRealTypesFromEnvironment (String environment, StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    public void GetListOfEnvironmentFromBasicType (String basicType, StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    public void GetEnvironmentAlias (StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    public void GetListOfRealTypesFromBasicType (String basicType, StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    public void GetListOfRealTypesFromBasicTypeAndEnvironment (String basicType, String environment, StringSeqHolder names, StringSeqHolder values)
    throws VPMServerException;

    /**
     * Runs opposite to the list queries: one real type in, three single strings out.
     */
    public void ComputeBasicTypeAndEnvironment (String realType, StringHolder basicType, StringHolder environment, StringHolder alias)
    throws VPMServerException;

    public void GetSavedEnvironment (String name, StringHolder environment)
    throws VPMServerException;

    public java.lang.Object _deref ()
    ;

}
