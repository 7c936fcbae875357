/*
 * Declares the operations of a remote query object, which _QueryStub carries out as dynamic CORBA
 * requests. Most calls take a session string. The list calls return rows as String[][], while the
 * ByAllAttributes lookups and the three argument-less getters return String[], and checkAccess and
 * checkLogin return a short. Every operation except getRootOrganizations may throw
 * VPMServerException.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;

public interface _QueryOperations
{
    /**
     * The stub sends recursion as a CORBA short without checking its value.
     */
    public String[][] getListOfPeople (java.lang.String session, java.lang.String pattern, java.lang.String orgId, short recursion) throws  VPMServerException;
    public String[][] getListOfRoles (java.lang.String session, java.lang.String pattern, java.lang.String orgId, short recursion) throws  VPMServerException;
    public String[][] getRoleByNameAndOrg (java.lang.String session, java.lang.String name) throws  VPMServerException;
    /**
     * Takes no session and declares no checked exception, so its callers see failures only as
     * unchecked CORBA exceptions.
     */
    public String[][] getRootOrganizations ();
    public String[][] getListOfOrganizations (java.lang.String session, java.lang.String pattern, java.lang.String orgId, short recursion) throws  VPMServerException;
    public String[][] getListOfProcesses (java.lang.String session, java.lang.String pattern, java.lang.String orgId) throws  VPMServerException;
    public String[][] getListOfPrivileges (java.lang.String session, java.lang.String pattern, java.lang.String orgId) throws  VPMServerException;
    public String[]  getPrivilegeByAllAttributes (String[] mySeq) throws  VPMServerException;
    public String[]  getProcessByAllAttributes (String[] mySeq) throws  VPMServerException;
    public String[][] getListOfProcessesGroups (java.lang.String session) throws  VPMServerException;
    public short checkAccess (java.lang.String session, java.lang.String roleId, java.lang.String classTypeId, java.lang.String ProcessId, java.lang.String attributeNumId, java.lang.String attributeAliasId, java.lang.String rightWanted) throws  VPMServerException;
    public short checkLogin (java.lang.String login, java.lang.String database, java.lang.String server) throws  VPMServerException;
    public String[] getIdPeoples () throws  VPMServerException;
    public String[] getIdOrga () throws  VPMServerException;
    public String[] getNameRoles () throws  VPMServerException;
    /**
     * Both return nothing; callers learn only whether the remote call raised an exception.
     */
    public void cancel () throws  VPMServerException;
    public void destroy () throws  VPMServerException;
}
