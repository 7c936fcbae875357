/*
 * Holds a VPM_Catweb2QueryManagerFactory reference in a public field, null when built with no
 * argument, so CORBA out and inout parameters can fill it; _read replaces value with the narrowed
 * reference from the stream.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_Catweb2QueryManagerFactoryHolder implements org.omg.CORBA.portable.Streamable {
  public VPM_Catweb2QueryManagerFactory value;
    public VPM_Catweb2QueryManagerFactoryHolder() { this(null); }

  public VPM_Catweb2QueryManagerFactoryHolder(VPM_Catweb2QueryManagerFactory initial) {
  value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream inS) {
    value = VPM_Catweb2QueryManagerFactoryHelper.read(inS);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    VPM_Catweb2QueryManagerFactoryHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
      return VPM_Catweb2QueryManagerFactoryHelper.type();
  }
}
