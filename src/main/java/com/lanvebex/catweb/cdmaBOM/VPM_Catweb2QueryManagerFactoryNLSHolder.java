/*
 * Carries one VPM_Catweb2QueryManagerFactoryNLS reference for out and inout CORBA parameters; the
 * no-argument constructor starts value at null, and _read, _write and _type all hand off to
 * VPM_Catweb2QueryManagerFactoryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_Catweb2QueryManagerFactoryNLSHolder implements org.omg.CORBA.portable.Streamable {
  public VPM_Catweb2QueryManagerFactoryNLS value;
    public VPM_Catweb2QueryManagerFactoryNLSHolder() { this(null); }

  public VPM_Catweb2QueryManagerFactoryNLSHolder(VPM_Catweb2QueryManagerFactoryNLS initial) {
  value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream inS) {
    value = VPM_Catweb2QueryManagerFactoryNLSHelper.read(inS);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    VPM_Catweb2QueryManagerFactoryNLSHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
      return VPM_Catweb2QueryManagerFactoryNLSHelper.type();
  }
}
