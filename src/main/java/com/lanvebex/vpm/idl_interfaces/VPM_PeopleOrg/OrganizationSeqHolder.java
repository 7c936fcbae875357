/*
 * Streamable wrapper for Organization reference arrays, delegating every call to
 * OrganizationSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public final class OrganizationSeqHolder implements org.omg.CORBA.portable.Streamable {
  public Organization[] value;

  /**
   * value starts null and must be assigned before _write, which reads its length.
   */
  public OrganizationSeqHolder() {}

  public OrganizationSeqHolder(Organization[] init) {
    value = init;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OrganizationSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OrganizationSeqHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OrganizationSeqHelper.type();
  }

}
