/*
 * Remote CORBA object interface whose operations return an organization's details and summary
 * structs, plus the string lists of its people and roles.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public interface Organization extends org.omg.CORBA.Object {
  public OrganizationDetails GetDetails();
  public OrganizationSummary GetSummary();
  public String[] GetPeople();
  public String[] GetRoles();
  public java.lang.Object _deref();
}
