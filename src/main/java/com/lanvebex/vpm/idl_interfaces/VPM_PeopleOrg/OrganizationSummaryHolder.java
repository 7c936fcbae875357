/*
 * Streamable wrapper that lets OrganizationSummary be an out or inout parameter or sit inside an
 * Any, delegating to OrganizationSummaryHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationSummaryHolder implements org.omg.CORBA.portable.Streamable {
  public OrganizationSummary value;

  /**
   * Starts with an empty struct whose five fields are null.
   */
  public OrganizationSummaryHolder() {
    value = new OrganizationSummary();
  }

  public OrganizationSummaryHolder(OrganizationSummary init) {
    value = init;
  }

  /**
   * Replaces value with a freshly read struct instead of updating the old one.
   */
  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OrganizationSummaryHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OrganizationSummaryHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OrganizationSummaryHelper.type();
  }

}
