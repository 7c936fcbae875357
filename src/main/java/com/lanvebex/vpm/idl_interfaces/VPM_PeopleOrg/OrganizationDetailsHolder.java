/*
 * Streamable wrapper that lets OrganizationDetails travel as an out or inout parameter or inside
 * an Any. Every method delegates to OrganizationDetailsHelper, so it shares that helper's wire
 * layout and cached TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationDetailsHolder implements org.omg.CORBA.portable.Streamable {
  public OrganizationDetails value;

  /**
   * Starts with an empty struct whose fields are null, not with a null value.
   */
  public OrganizationDetailsHolder() {
    value = new OrganizationDetails();
  }

  public OrganizationDetailsHolder(OrganizationDetails init) {
    value = init;
  }

  /**
   * Replaces value with a new struct rather than filling the existing one, so earlier references
   * to the old value are not changed.
   */
  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OrganizationDetailsHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OrganizationDetailsHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OrganizationDetailsHelper.type();
  }

}
