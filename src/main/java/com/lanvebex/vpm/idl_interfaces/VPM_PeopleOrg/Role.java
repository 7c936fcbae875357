/*
 * Declares the remote Role object's operations: fetching its details and summary structs, two
 * string arrays of people and roles, and _deref.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public interface Role
    extends org.omg.CORBA.Object {

    public com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.RoleDetails  GetDetails();


    public com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.RoleSummary  GetSummary();


    public java.lang.String [] GetPeople();


    public java.lang.String [] GetRoles();

    java.lang.Object _deref();
}
