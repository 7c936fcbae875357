/*
 * Wraps one VPM_Catweb2PeopleFactoryNLS reference in a mutable value field so it can serve as an
 * out or inout argument; reading, writing and the TypeCode all delegate to the helper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_Catweb2PeopleFactoryNLSHolder implements org.omg.CORBA.portable.Streamable {
  public VPM_Catweb2PeopleFactoryNLS value;
    public VPM_Catweb2PeopleFactoryNLSHolder() { this(null); }

  public VPM_Catweb2PeopleFactoryNLSHolder(VPM_Catweb2PeopleFactoryNLS initial) {
  value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream inS) {
    value = VPM_Catweb2PeopleFactoryNLSHelper.read(inS);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    VPM_Catweb2PeopleFactoryNLSHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
      return VPM_Catweb2PeopleFactoryNLSHelper.type();
  }
}
