/*
 * Streamable wrapper that lets an Organization reference be an out or inout parameter or sit
 * inside an Any, delegating to OrganizationHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationHolder implements org.omg.CORBA.portable.Streamable {
  public Organization value;

  /**
   * value starts null, and reading replaces it with the narrowed reference from the stream.
   */
  public OrganizationHolder() {
  }

  public OrganizationHolder(Organization init) {
    value = init;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OrganizationHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OrganizationHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OrganizationHelper.type();
  }

}
