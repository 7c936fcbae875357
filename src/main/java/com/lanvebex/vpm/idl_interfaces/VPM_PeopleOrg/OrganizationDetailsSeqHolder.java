/*
 * Streamable wrapper for OrganizationDetails arrays used as out or inout parameters or inside an
 * Any. Each method delegates to OrganizationDetailsSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationDetailsSeqHolder implements org.omg.CORBA.portable.Streamable {
  public OrganizationDetails[] value;

  /**
   * value starts null and must be set before _write, because the helper reads its length.
   */
  public OrganizationDetailsSeqHolder() {}

  public OrganizationDetailsSeqHolder(OrganizationDetails[] init) {
    value = init;
  }

  /**
   * Replaces value with a newly read array sized by the incoming header.
   */
  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OrganizationDetailsSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OrganizationDetailsSeqHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OrganizationDetailsSeqHelper.type();
  }

}
