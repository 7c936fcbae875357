/*
 * Declares the remote operations a client can invoke on this CORBA object: three lookups that turn
 * string keys into Person, Role or Organization references, and seven operations taking string
 * arrays or strings that return an int and may raise VPMServerException from the server.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public interface PeopleOrgManager extends org.omg.CORBA.Object
{
  Person getPerson(String str);

  Role getRole(String str1, String str2);

  Organization getOrganization(String str);

  int editPersonInDB(String[] strArray1, String[] strArray2)
    throws VPMServerException;

  int editRoleInDB(String[] strArray1, String[] strArray2)
    throws VPMServerException;

  int editOrganizationInDB(String[] strArray1, String[] strArray2)
    throws VPMServerException;

  int editProcessInDB(String[] strArray1, String[] strArray2, String str)
    throws VPMServerException;

  int editPrivilegeInDB(String[] strArray1, String[] strArray2, String str)
    throws VPMServerException;

  int changeAccessInDB(String str)
    throws VPMServerException;

  int deletePeopleObjectInDB(String str1, String str2)
    throws VPMServerException;
  public java.lang.Object _deref();

}
