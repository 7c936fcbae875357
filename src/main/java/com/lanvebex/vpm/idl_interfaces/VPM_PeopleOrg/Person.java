/*
 * Remote person object returning its details, summary and role names.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public interface Person extends org.omg.CORBA.Object
{
  PersonDetails GetDetails();

  PersonSummary GetSummary();

  String[] GetRoles();
  public java.lang.Object _deref();

}
