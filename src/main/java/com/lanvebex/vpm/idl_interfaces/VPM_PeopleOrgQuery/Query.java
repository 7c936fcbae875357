/*
 * Declares the operations a Query object offers. By their signatures they return String tables,
 * String lists, short codes or nothing. Most of them take user, password and organization strings,
 * and every one except _deref may raise VPMServerException. Some list people, roles,
 * organizations, processes, privileges and process groups; others look up single entries by
 * attribute arrays or return id lists, and checkAccess and checkLogin answer with a short.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/**
* Generated from IDL interface "Query"
*/

public interface Query extends org.omg.CORBA.Object
{
    /**
     * numberOfMax is a short, so the largest limit a caller can pass is 32767.
     */
    public String[][] getListOfPeople(String user, String password, String organization, short numberOfMax) throws VPMServerException;
    public String[][] getListOfRoles(String user, String password, String organization, short numberOfMax) throws VPMServerException;
    public String[][] getRoleByNameAndOrg(String organization, String name) throws VPMServerException;
    public String[][] getListOfOrganizations(String user, String password, String userNameSearch, short nbMaxOrga) throws VPMServerException;
    /**
     * The parameter order here is user, organization, password, unlike the user, password,
     * organization order of getListOfPrivileges, so argument lists cannot be reused between the
     * two.
     */
    public String[][] getListOfProcesses(String user, String organization, String password) throws VPMServerException;
    public String[][] getListOfPrivileges(String user, String password, String organization) throws VPMServerException;
    public String[] getPrivilegeByAllAttributes(String[] attributes) throws VPMServerException;
    public String[] getProcessByAllAttributes(String[] attributes) throws VPMServerException;
    public String[][] getListOfProcessesGroups(String word) throws VPMServerException;
    public short checkAccess(String organization, String privilege, String user, String password, String role, String process, String context) throws VPMServerException;
    public short checkLogin(String user, String password, String organization) throws VPMServerException;
    public String[] getIdPeoples() throws VPMServerException;
    public String[] getIdOrga() throws VPMServerException;
    public String[] getNameRoles() throws VPMServerException;
    public String[] getIdPeoplesForOrg(String organization) throws VPMServerException;
    public String[] getIdOrgaForUser(String user) throws VPMServerException;
    public void cancel() throws VPMServerException;
    public void destroy() throws VPMServerException;
    public java.lang.Object _deref();
}
