/*
 * Wraps a VPM_CheckSubFactory reference so it can be passed by reference in CORBA calls; _read
 * overwrites value with the helper's narrowed result, and _write sends the current value as it is.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_CheckSubFactoryHolder implements org.omg.CORBA.portable.Streamable {
  public VPM_CheckSubFactory value;
    public VPM_CheckSubFactoryHolder() { this(null); }

  public VPM_CheckSubFactoryHolder(VPM_CheckSubFactory initial) {
  value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream inS) {
    value = VPM_CheckSubFactoryHelper.read(inS);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    VPM_CheckSubFactoryHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
      return VPM_CheckSubFactoryHelper.type();
  }
}
