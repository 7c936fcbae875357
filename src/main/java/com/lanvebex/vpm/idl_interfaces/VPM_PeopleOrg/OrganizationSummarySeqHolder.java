/*
 * Streamable wrapper for OrganizationSummary arrays, delegating each call to
 * OrganizationSummarySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationSummarySeqHolder implements org.omg.CORBA.portable.Streamable {
  public OrganizationSummary[] value;

  /**
   * value starts null and must be set before _write, because the helper reads its length.
   */
  public OrganizationSummarySeqHolder() {}

  public OrganizationSummarySeqHolder(OrganizationSummary[] init) {
    value = init;
  }

  /**
   * Replaces value with a new array whose length comes from the incoming header.
   */
  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OrganizationSummarySeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OrganizationSummarySeqHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OrganizationSummarySeqHelper.type();
  }

}
